/*
 * Hosts a video player above a web page that lists related videos, and keeps the two in step.
 * Intent extras choose the textbook, video key and category. The presenter is asked for a playable
 * URL, and the page is loaded with the same values. The page can also push a video through the
 * playVideoData bridge handler. Both paths end in showVideoUrl, which builds a player model and
 * starts playback. When the player reports the end, the presenter marks the video finished and
 * showResult sends the current key to the page, while lifecycle callbacks pause, resume and
 * release the player.
 */
package com.garvivex.learneasy.ui.activity

import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.garvivex.common.utils.Sp
import com.garvivex.common.utils.TrackEventUtil
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseActivity
import com.garvivex.learneasy.entity.Action
import com.garvivex.learneasy.entity.LoginUserEntity
import com.garvivex.learneasy.entity.VideoUrlEntity
import com.garvivex.learneasy.utils.ActionManager
import com.tencent.liteav.demo.superplayer.SuperPlayerDef
import com.tencent.liteav.demo.superplayer.SuperPlayerModel
import com.tencent.liteav.demo.superplayer.SuperPlayerView
import com.tencent.liteav.demo.superplayer.model.ISuperPlayerListener
import com.tencent.rtmp.TXVodPlayer
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.github.lzyzsd.jsbridge.DefaultHandler
import app.presenter.VideoPresenter
import app.ui.VipRouter
import app.view.VideoUrlView
import kotlinx.android.synthetic.main.activity_video_detail.*
import org.jetbrains.anko.startActivity
import org.json.JSONObject

class VideoDetailActivity : LnBaseActivity(), VideoUrlView, SuperPlayerView.OnSuperPlayerViewCallback {
    /**
     * Key of the video now shown, set from the intent and overwritten by each showVideoUrl, so
     * finish marks, VIP reloads and showResult use the latest video.
     */
    private var videoKey: String? = null
    /**
     * Category from the intent: values 1 to 4 pick a tracking event in initData, while any other
     * value, including the default 0, tracks nothing but is still sent to the page.
     */
    private var videoType: Int? = null
    private var textBookId: Int? = null
    /**
     * Stays null when the intent lacks the extra, which becomes an empty query value in the page
     * URL.
     */
    private var specialOrFeatureId : Int? = null
    /**
     * Whether the player was already paused when the activity last paused, so onResume does not
     * restart a video the user stopped.
     */
    private var wasPaused: Boolean = false

    //解锁类型
    var sequentialUnlock: Int = 0
    /**
     * Created on first use, which happens in the init block during construction.
     */
    private val mPresenter: VideoPresenter by lazy { VideoPresenter() }

    init {
        mPresenter.attachView(this)
    }

    /**
     * Untyped numbers in parsed actions become LazilyParsedNumber instead of Double, so a field
     * holding 5 is not read back as 5.0.
     */
    fun getGson(): Gson {
        val gsonBuilder = GsonBuilder()
        gsonBuilder.setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER)
        return gsonBuilder.create()
    }

    override fun getTitleText(): String {
        return ""
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_video_detail
    }

    override fun initView() {
        super.initView()

        superVodPlayerView.setRoundMode(0)
        superVodPlayerView.showOrHideBackBtn(true)
        superVodPlayerView.showPIPIV(false)
        superVodPlayerView.setPlayerViewCallback(this)
        superVodPlayerView.setOnAntherClickListener(object : SuperPlayerView.OnAntherClickListener {
            override fun onHandleComplete() {

            }

            // Sp.vipLimit picks ZhongshenActivity; otherwise the product screen opens through
            // VipRouter.
            override fun onHandleVipClick() {
                if (Sp.vipLimit) {
                    startActivity<ZhongshenActivity>()
                } else {
                    VipRouter.startProductActivity(this@VideoDetailActivity)
                }
            }
        })

        superVodPlayerView.superPlayerListener = object : ISuperPlayerListener {
            override fun onLiveNetStatus(status: Bundle?) {}
            override fun onLivePlayEvent(event: Int, param: Bundle?) {}
            override fun onVodNetStatus(player: TXVodPlayer?, status: Bundle?) {}
            override fun onVodPlayEvent(player: TXVodPlayer?, event: Int, param: Bundle?) {
                when (event) {
                    // playback reached the end
                    2006 -> {
                        // Uses the ids set in initData together with the key of the video now
                        // playing.
                        mPresenter.markVideoFinished(textBookId!!, videoKey!!)
                    }
                }
            }
        }

        // DOM storage is on so page scripts can store data, and the cache is bypassed so each load
        // fetches fresh content.
        webView.settings.domStorageEnabled = true
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView.webChromeClient = VideoChromeClient()
        // Page messages sent without a handler name go to BridgeDefaultHandler, which only defers
        // to the library default.
        webView.setDefaultHandler(BridgeDefaultHandler())

        registerBridgeHandlers()
    }


    override fun initData() {
        super.initData()
        videoType = intent.getIntExtra("videoType", 0)
        when(videoType){
            2->{
                TrackEventUtil.onTrack(this, "class_video_list")
            }
            1->{
                TrackEventUtil.onTrack(this, "knowledge_video_list")
            }
            3->{
                TrackEventUtil.onTrack(this, "subject_video_list")
            }
            4->{
                TrackEventUtil.onTrack(this, "special_video_list")
            }
        }
        textBookId = intent.getIntExtra("textBookId", 0)
        videoKey = intent.getStringExtra("videoKey")
        specialOrFeatureId = if (intent.hasExtra("specialOrFeatureId")){
            intent.getIntExtra("specialOrFeatureId", 0)
        }else null
        sequentialUnlock =intent.getIntExtra("sequentialUnlock",0)

        // The presenter fetches the first video's URL while the page loads its tree for the same
        // node.
        mPresenter.loadVideoUrl(textBookId!!, videoKey!!)

        // The first parameter starts with &, so the stored base URL is expected to carry a query
        // already; textbookId 12, videoType 2, no specialOrFeatureId and key k1 append
        // &textbookId=12&videoType=2&specialOrFeatureId=&nodeId=k1.
        webView.loadUrl(Sp.h5VideoTreeUrl +"&textbookId=$textBookId&videoType=$videoType&specialOrFeatureId=${specialOrFeatureId ?: ""}&nodeId=$videoKey")


    }

    override fun showVideoUrl(videoUrlEntity: VideoUrlEntity) {
        // Replies from the presenter or the bridge can arrive after destruction, and the player is
        // left untouched then.
        if (isDestroyed) return
        videoKey = videoUrlEntity.videoKey
        val superPlayerModel = SuperPlayerModel()
        superPlayerModel.playAction = 0
        superPlayerModel.url = videoUrlEntity.videoUrl
        superVodPlayerView.playWithModelNeedLicence(superPlayerModel)
    }

    override fun grantVip() {
        super.grantVip()
        // Refetches the URL using the key last set by showVideoUrl, not the one from the intent.
        mPresenter.loadVideoUrl(textBookId!!, videoKey!!)
    }

    private fun registerBridgeHandlers() {
        // Replies with the logged-in user as JSON, and the incoming data is not read.
        webView.registerHandler("getUserInfo") { data, function ->
            function.onCallBack(Gson().toJson(LoginUserEntity.forBridge(this)))
        }

        // Parses three required fields, where a missing one throws JSONException, then plays the
        // video just as a presenter result would; no reply is sent to the page.
        webView.registerHandler("playVideoData") { data, function ->
            val json = JSONObject(data)
            val videoKey = json.getString("videoKey")
            val videoUrl = json.getString("videoUrl")
            val preview = json.getBoolean("preview")
            showVideoUrl(VideoUrlEntity(videoKey, videoUrl, preview))
        }

        webView.registerHandler("action") { data, function ->
            val json = JSONObject(data)
            // The action arrives as a JSON string nested inside the message, so it is decoded a
            // second time with the lazy-number Gson.
            val action = GsonUtils.fromJson(getGson(), json.getString("action"), Action::class.java)
            ActionManager.openAction(this, action)
            function.onCallBack("true")
        }
    }

    override fun onPause() {
        super.onPause()
        // In FLOAT mode the player is left alone when the activity pauses.
        if (superVodPlayerView.playerMode != SuperPlayerDef.PlayerMode.FLOAT) {
            wasPaused = superVodPlayerView.playerState == SuperPlayerDef.PlayerState.PAUSE
            superVodPlayerView.onPause()
            // Stays true until onResume clears it.
            superVodPlayerView.needToPause = true
        }
    }

    override fun onResume() {
        super.onResume()
        // Resumes only a started video that the user had not paused and that is not covered by the
        // VIP prompt.
        if (superVodPlayerView.playerState == SuperPlayerDef.PlayerState.PLAYING ||
            superVodPlayerView.playerState == SuperPlayerDef.PlayerState.PAUSE) {
            if (!superVodPlayerView.isShowingVipView && !wasPaused) {
                superVodPlayerView.onResume()
            }
        }
        // Reapplies the immersive fullscreen flags when the activity returns while the player is
        // in fullscreen.
        if (superVodPlayerView.playerMode == SuperPlayerDef.PlayerMode.FULLSCREEN) {
            val decorView = window.decorView
            val uiOptions = (View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            decorView.systemUiVisibility = uiOptions
        }
        superVodPlayerView.needToPause = false

        // Tells the page each time the activity becomes visible; its reply is ignored.
        webView.callHandler("onPageShow", null) { data -> }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Release runs in every mode, and resetPlayer runs as well unless the player is floating.
        superVodPlayerView.release()
        if (superVodPlayerView.playerMode != SuperPlayerDef.PlayerMode.FLOAT) {
            superVodPlayerView.resetPlayer()
        }
    }

    override fun onStartFullScreenPlay() {
        // The page stays hidden during fullscreen playback and reappears when fullscreen ends.
        webView.visibility = View.GONE
    }

    override fun onStopFullScreenPlay() {
        webView.visibility = View.VISIBLE
    }

    override fun onClickSmallReturnBtn() {
        finish()
    }

    override fun onClickFloatCloseBtn() {

    }

    override fun onStartFloatWindowPlay() {

    }

    override fun onShowCacheListClick() {

    }

    override fun onError(code: Int) {

    }

    override fun onPlaying() {

    }

    override fun onPlayEnd() {

    }

    class BridgeDefaultHandler : DefaultHandler() {
        override fun handler(data: String?, function: CallBackFunction?) {
            super.handler(data, function)
        }
    }

    override fun showResult(t: Any) {
        if (isDestroyed) return
        // Sends the page {"nodeId": key} for the current video; the argument t is not read.
        val element = JSONObject().apply {
            put("nodeId", videoKey)
        }
        webView.callHandler("videoIsFinishedStudy",element.toString()){}
    }

}
