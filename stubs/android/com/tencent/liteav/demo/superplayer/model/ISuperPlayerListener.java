// Stand-in for the Tencent SuperPlayer demo module (not published to any registry): the player event
// listener the app sets on SuperPlayerView. Event 2006 means playback reached the end.
package com.tencent.liteav.demo.superplayer.model;

import android.os.Bundle;

import com.tencent.rtmp.TXVodPlayer;

public interface ISuperPlayerListener {
    void onLiveNetStatus(Bundle status);

    void onLivePlayEvent(int event, Bundle param);

    void onVodNetStatus(TXVodPlayer player, Bundle status);

    void onVodPlayEvent(TXVodPlayer player, int event, Bundle param);
}
