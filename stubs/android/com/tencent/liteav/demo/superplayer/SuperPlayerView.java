// Stand-in for the Tencent SuperPlayer demo module's SuperPlayerView (the module and the LiteAV player
// are not published to any registry): a plain FrameLayout that records what it was asked to do and
// plays nothing. playWithModelNeedLicence moves it to PLAYING and reports the clip begun (event 2004,
// onPlaying); a moment of playing later (longer while paused) it reports the clip played to its end
// (event 2006, onPlayEnd) and moves to END, as the player's events would come. onPause/onResume toggle
// PAUSE, and resetPlayer moves it to END.
package com.tencent.liteav.demo.superplayer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.liteav.demo.superplayer.model.ISuperPlayerListener;
import com.tencent.rtmp.TXVodPlayer;

public class SuperPlayerView extends FrameLayout {
    public interface OnSuperPlayerViewCallback {
        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        void onClickFloatCloseBtn();

        void onClickSmallReturnBtn();

        void onStartFloatWindowPlay();

        void onShowCacheListClick();

        void onError(int code);

        void onPlaying();

        void onPlayEnd();
    }

    public interface OnAntherClickListener {
        void onHandleVipClick();

        void onHandleComplete();
    }

    private SuperPlayerDef.PlayerMode playerMode = SuperPlayerDef.PlayerMode.WINDOW;
    private SuperPlayerDef.PlayerState playerState = SuperPlayerDef.PlayerState.END;
    private SuperPlayerModel model;
    private ISuperPlayerListener superPlayerListener;
    private OnSuperPlayerViewCallback playerViewCallback;
    private OnAntherClickListener antherClickListener;
    private boolean needToPause;
    private boolean showBackBtn = true;
    private boolean showPip = true;
    private int roundMode;
    /** How long the stand-in "plays" a clip. */
    private static final long CLIP_MS = 1500;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable clipEnd = new Runnable() {
        @Override
        public void run() {
            if (playerState == SuperPlayerDef.PlayerState.PAUSE) handler.postDelayed(this, CLIP_MS);
            if (playerState != SuperPlayerDef.PlayerState.PLAYING) return;
            playerState = SuperPlayerDef.PlayerState.END;
            event(2006);
            if (playerViewCallback != null) playerViewCallback.onPlayEnd();
        }
    };

    public SuperPlayerView(Context context) {
        super(context);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void playWithModelNeedLicence(SuperPlayerModel model) {
        this.model = model;
        playerState = SuperPlayerDef.PlayerState.PLAYING;
        handler.removeCallbacks(clipEnd);
        event(2004);
        if (playerViewCallback != null) playerViewCallback.onPlaying();
        handler.postDelayed(clipEnd, CLIP_MS);
    }

    private void event(int event) {
        if (superPlayerListener != null) superPlayerListener.onVodPlayEvent(new TXVodPlayer(getContext()), event, new Bundle());
    }

    public void onPause() {
        if (playerState == SuperPlayerDef.PlayerState.PLAYING) playerState = SuperPlayerDef.PlayerState.PAUSE;
    }

    public void onResume() {
        if (playerState == SuperPlayerDef.PlayerState.PAUSE) playerState = SuperPlayerDef.PlayerState.PLAYING;
    }

    public void resetPlayer() {
        model = null;
        playerState = SuperPlayerDef.PlayerState.END;
    }

    public void release() {
        playerState = SuperPlayerDef.PlayerState.END;
    }

    public void showOrHideBackBtn(boolean show) {
        showBackBtn = show;
    }

    public void showPIPIV(boolean show) {
        showPip = show;
    }

    public void setRoundMode(int roundMode) {
        this.roundMode = roundMode;
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        playerViewCallback = callback;
    }

    public void setOnAntherClickListener(OnAntherClickListener listener) {
        antherClickListener = listener;
    }

    public ISuperPlayerListener getSuperPlayerListener() {
        return superPlayerListener;
    }

    public void setSuperPlayerListener(ISuperPlayerListener listener) {
        superPlayerListener = listener;
    }

    public SuperPlayerDef.PlayerMode getPlayerMode() {
        return playerMode;
    }

    public SuperPlayerDef.PlayerState getPlayerState() {
        return playerState;
    }

    /** The stand-in never shows the VIP trial overlay. */
    public boolean isShowingVipView() {
        return false;
    }

    public boolean getNeedToPause() {
        return needToPause;
    }

    public void setNeedToPause(boolean needToPause) {
        this.needToPause = needToPause;
    }
}
