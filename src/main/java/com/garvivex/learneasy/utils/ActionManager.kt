/*
 * Turns server-described actions into navigation. An Action either opens a mini program page or
 * the wechatCustomer target through MiniProgramLauncher, opens LnWebViewActivity for a web link,
 * or hands its Page to openPage, which maps each page type string to one launch. openAction puts
 * everything behind Sp.loginToken when the action says it needs login; openPage does no such
 * check. Most openPage branches follow one order: build the Intent, add FLAG_ACTIVITY_NEW_TASK
 * when the caller is not an Activity, copy entries of the loosely typed userInfo map into extras
 * or a URL query, then start the activity. Sp is the shared state: it is read for the token, modes
 * and configured H5 URLs, and the camera branches write cameraModel in it; the small helpers
 * normalize userInfo values for those branches.
 */
package com.garvivex.learneasy.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import org.greenrobot.eventbus.EventBus
import com.blankj.utilcode.util.GsonUtils
import com.garvivex.common.utils.Sp
import com.garvivex.learneasy.MainActivity
import com.garvivex.learneasy.basic.BasicMemberProductActivity
import com.garvivex.learneasy.entity.Action
import com.garvivex.learneasy.entity.Box
import com.garvivex.learneasy.entity.ImageBoxEntity
import com.garvivex.learneasy.entity.Page
import com.garvivex.learneasy.entity.PrintSingleOneEntity
import com.garvivex.learneasy.ui.activity.AiPhotoExplanationCameraActivity
import com.garvivex.learneasy.ui.activity.AiProductListActivity
import com.garvivex.learneasy.ui.activity.CuoZiBenPrintPreviewActivity
import com.garvivex.learneasy.ui.activity.GroupRecordActivity
import com.garvivex.learneasy.ui.activity.ImageBoxActivity
import com.garvivex.learneasy.ui.activity.KousuanPrintPreviewActivity
import com.garvivex.learneasy.ui.activity.LnWebViewActivity
import com.garvivex.learneasy.ui.activity.LoginActivity
import com.garvivex.learneasy.ui.activity.NewCameraActivity
import com.garvivex.learneasy.ui.activity.NewMatchActivity
import com.garvivex.learneasy.ui.activity.PrintPreviewActivity
import com.garvivex.learneasy.ui.activity.UnifiedVipProductActivity
import com.garvivex.learneasy.ui.activity.VideoDetailActivity
import com.garvivex.learneasy.ui.activity.VideoListActivity
import com.garvivex.learneasy.ui.activity.ZhongshenActivity
import com.garvivex.learneasy.ui.activity.ZiCiPrintPreviewActivity
import com.alibaba.fastjson.JSON
import org.json.JSONObject
import event.PayEvent
import util.MiniProgramLauncher
import app.learn.UrlUtils
import java.net.URLEncoder

/**
 * Holds no instance state. Every entry point lives in the companion, so callers use
 * ActionManager.openAction or ActionManager.openPage without creating an instance.
 */
class ActionManager {
    companion object {

        /**
         * Dispatches one Action by its type string after a login check. Types other than miniPage,
         * web, page and wechatCustomer fall through the when without effect, so an unrecognized
         * action does nothing. Each branch reads only the sub-object that matches its type and
         * asserts it with !!. An Action whose type names a sub-object it doesn't carry therefore
         * throws NullPointerException before anything launches.
         */
        fun openAction(context: Context, action: Action){
            val needLogin = action.needLogin
            // The check applies only when needLogin is true and Sp.loginToken is null or empty,
            // because TextUtils.isEmpty treats both alike. In that case LoginActivity is started
            // and the method returns, so the requested action is not carried out; nothing in this
            // method runs it afterwards.
            if (needLogin && TextUtils.isEmpty(Sp.loginToken) ) {
                val login = Intent(context, LoginActivity::class.java)
                // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a
                // Context that is not an Activity, such as an application or service context;
                // without it the start fails with an exception. An Activity caller keeps the new
                // screen in its own task. Every startActivity call in this class is preceded by
                // this same check.
                if (context !is Activity) {
                    login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(login)
                return
            }
            when(action.type){
                "miniPage" ->
                    MiniProgramLauncher.openMiniProgram(context,
                        action.miniProgramPage!!.path,action.miniProgramPage!!.userName,
                        action.miniProgramPage!!.miniprogramType
                    )
                "web" ->{
                    // The web branch passes only url and title. The page-based web view branches
                    // in openPage send statusColor and, when given, statusBarDarkTheme instead of
                    // a title.
                    val url = action.web!!.url
                    val title = action.web!!.title

                    val login = Intent(context, LnWebViewActivity::class.java)
                    login.putExtra("url", url)
                    login.putExtra("title", title)

                    if (context !is Activity) {
                        login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(login)

                }

                "page" ->{
                    // The login check above has already run for this Action, and openPage repeats
                    // none of its own, so code that calls openPage directly is never subject to
                    // needLogin.
                    openPage(context,action.page!!)
                }
                "wechatCustomer" ->
                    MiniProgramLauncher.openWechatCustomer(context,action.wechatCustomer!!.appID,
                        action.wechatCustomer!!.corpId,action.wechatCustomer!!.url
                    )
            }
        }

        /**
         * Builds an encoded query string with no leading separator: pairs are joined by & in the
         * map's iteration order. A null map gives an empty string, and a null value becomes empty
         * text rather than the word null. Example: {"grade": 3, "a b": "x&y", "id": null} gives
         * grade=3&a+b=x%26y&id=, since URLEncoder writes a space as + and & as %26. Within
         * openPage only the question.collect.limit branch uses it; the other H5 branches build
         * their queries by hand without encoding.
         */
        fun buildPageQuery(userInfo: Map<String, Any?>?): String {
            return (userInfo ?: emptyMap()).entries.joinToString("&") { entry ->
                "${urlEncode(entry.key)}=${urlEncode(entry.value?.toString().orEmpty())}"
            }
        }

        /**
         * Applies the form-encoding rules of java.net.URLEncoder with UTF-8, so non-ASCII text
         * becomes percent-encoded UTF-8 bytes and a space becomes + rather than %20. The overload
         * that takes a charset name declares UnsupportedEncodingException, which cannot occur for
         * UTF-8 because every Java platform supports it.
         */
        fun urlEncode(value: String): String {
            return URLEncoder.encode(value, "UTF-8")
        }

        /**
         * Converts a loosely typed userInfo value to Int without throwing, falling back to 0.
         * Numbers are truncated, so 3.9 gives 3. Strings are tried as Int first, then as Double:
         * "12" gives 12, "12.0" gives 12, "1e3" gives 1000, "abc" gives 0, and "3000000000" gives
         * 2147483647 because Double.toInt clamps. A Long outside the Int range keeps only its low
         * 32 bits, so 4294967297L gives 1. Null gives 0. Other types go through toString, so a
         * Boolean true gives 0.
         */
        fun toInt(value: Any?): Int {
            return when (value) {
                is Number -> value.toInt()
                is String -> value.toIntOrNull() ?: value.toDoubleOrNull()?.toInt() ?: 0
                else -> value?.toString()?.toIntOrNull() ?: value?.toString()?.toDoubleOrNull()?.toInt() ?: 0
            }
        }

        /**
         * Returns null only when the value is null or of an unhandled type, which lets callers
         * tell an absent value from false. Numbers are truncated before the zero test, so 2 gives
         * true but 0.5 gives false. A string is true only for "true" in any letter case or for
         * exactly "1"; "yes", "0" and " 1" all give false, never null.
         */
        fun toBoolean(value: Any?): Boolean? {
            return when (value) {
                is Boolean -> value
                is Number -> value.toInt() != 0
                is String -> value.equals("true", ignoreCase = true) || value == "1"
                else -> null
            }
        }

        /**
         * Maps page.type to one screen through a chain of exact string comparisons. The first
         * match wins, and an unlisted type launches nothing. The branches read page.userInfo in
         * three ways: as typed extras through toInt, toBoolean or toString; by converting the
         * whole map to JSON and then into entities or arrays; or as a URL query appended to an H5
         * address taken from Sp. Camera branches write Sp.cameraModel, and flawSweeper posts an
         * event, before their activity starts.
         */
        fun openPage(context: Context, page: Page){
            // Opens LoginActivity whenever the page asks for it, whether or not Sp.loginToken is
            // already set.
            if(page.type == "login"){
                val login = Intent(context, LoginActivity::class.java)
                if (context !is Activity) {
                    login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(login)
            }else if(page.type == "printSingleOne"){
                // Hands PrintPreviewActivity a single-item print request: the entity parsed from
                // userInfo, plus separate printed, hasUnprintedProblem and problemId extras.
                val printPreviewIntent = Intent(context, PrintPreviewActivity::class.java)
                if (context !is Activity) {
                    printPreviewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                // The print entity is built from the whole userInfo map. An absent userInfo goes
                // through the same path, so what that yields depends on GsonUtils.toJson and JSON.parseObject.
                val json = JSONObject(GsonUtils.toJson(page.userInfo)).toString()
                // fastjson binds keys to the entity's properties by name. A key spelled
                // differently from any property is left out of the entity, though the fallbacks
                // below still read the raw map.
                val printSingleOneEntity = JSON.parseObject(json, PrintSingleOneEntity::class.java)
                // singleOne and caller are fixed values for this entry point and do not depend on
                // userInfo.
                printPreviewIntent.putExtra("singleOne",true)
                printPreviewIntent.putExtra("caller", "print_one")
                printPreviewIntent.putExtra("printSingleOneEntity",printSingleOneEntity)
                // Each flag prefers the entity's parsed value and falls back to the raw map
                // through toBoolean, so a raw "1" or 1 still yields true. When both are null the
                // extra is not put at all, so the receiver sees a missing key rather than false.
                val printedValue = printSingleOneEntity.printed ?: toBoolean(page.userInfo?.get("printed"))
                printedValue?.let { printPreviewIntent.putExtra("printed", it) }
                val unprintedValue =
                    printSingleOneEntity.hasUnprintedProblem ?: toBoolean(page.userInfo?.get("hasUnprintedProblem"))
                unprintedValue?.let { printPreviewIntent.putExtra("hasUnprintedProblem", it) }
                // problemId uses the same fallback, but the raw value is only turned into text
                // with toString, so a numeric 42 arrives as "42" and a decimal 42.0 as "42.0".
                val problemIdValue =
                    printSingleOneEntity.problemId ?: page.userInfo?.get("problemId")?.toString()
                problemIdValue?.let { printPreviewIntent.putExtra("problemId", it) }
                context.startActivity(printPreviewIntent)
            }else if(page.type == "match"){
                // Sends NewMatchActivity a list of Box items parsed from the boxList array in
                // userInfo, together with transactionId.
                val matchIntent = Intent(context, NewMatchActivity::class.java)
                val map = JSON.parseObject(JSONObject(GsonUtils.toJson(page.userInfo)).toString())
                // getJSONArray returns null when boxList is missing, and the toJSONString call
                // below then throws. This page therefore requires userInfo to carry boxList.
                val list = map.getJSONArray("boxList")
                // toString is called on the nullable result, so an absent transactionId is sent as
                // the four-letter text null instead of being left out.
                matchIntent.putExtra("transactionId", page.userInfo?.get("transactionId").toString())
                // The parsed List is copied into an ArrayList so it can go through the
                // Serializable overload of putExtra.
                matchIntent.putExtra("list",ArrayList(JSON.parseArray(list.toJSONString(), Box::class.java)))
                if (context !is Activity) {
                    matchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(matchIntent)
            }else if(page.type == "chooseProblem"){
                // Sends ImageBoxActivity the imageBoxList array, parsed as ImageBoxEntity items.
                // The requirement is the same as for match: a missing imageBoxList makes
                // toJSONString throw.
                val imageBoxIntent = Intent(context, ImageBoxActivity::class.java)
                val map = JSON.parseObject(JSONObject(GsonUtils.toJson(page.userInfo)).toString())
                val imageBoxList = map.getJSONArray("imageBoxList")
                // questionId is sent only when present. transactionId, below, is always sent and
                // becomes the text null when absent.
                if(page.userInfo?.get("questionId")!=null){
                    imageBoxIntent.putExtra("questionId", page.userInfo?.get("questionId").toString())
                }
                imageBoxIntent.putExtra("transactionId", page.userInfo?.get("transactionId").toString())
                val imageBoxEntities = ArrayList(JSON.parseArray(imageBoxList.toJSONString(), ImageBoxEntity::class.java))
                imageBoxIntent.putExtra("image_list",imageBoxEntities)
                if (context !is Activity) {
                    imageBoxIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(imageBoxIntent)
            }else if(page.type == "flawSweeper"){
                // The PayEvent is posted on the default EventBus before MainActivity is started.
                // Only subscribers registered at that moment get it: post is not sticky, so a
                // screen that registers after the launch misses it.
                EventBus.getDefault().post(PayEvent(1004))

                val intent = Intent(context, MainActivity::class.java)
                // SINGLE_TOP with CLEAR_TOP reuses an existing MainActivity in the task.
                // Activities above it are finished, and the intent goes to its onNewIntent instead
                // of creating a new instance.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                // The tab index is 1 when Sp.showsKnowledgeRecommend is true and 0 otherwise, read
                // at the moment of the call.
                intent.putExtra("index", if(Sp.showsKnowledgeRecommend)1 else 0)
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }else if(page.type == "camera"){
                // Each camera branch starts the same NewCameraActivity and first stores a mode in
                // Sp.cameraModel: 2 here, 1 for paperCamera, 3 for homeworkCamera, 4 for
                // dayiCamera, 5 for wordCamera and 6 for kousuanCamera. The value is written
                // before startActivity and nothing here resets it, so it stays at whatever the
                // last camera branch wrote.
                Sp.cameraModel = 2
                val cameraIntent = Intent(context, NewCameraActivity::class.java)
                if (context !is Activity) {
                    cameraIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(cameraIntent)
            }else if(page.type == "videoList"){
               // Opens the video list with no extras; userInfo is not read.
               val videoListIntent = Intent(context, VideoListActivity::class.java)
                if (context !is Activity) {
                    videoListIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(videoListIntent)
            }else if(page.type == "cashier"){
                // Sp.basicMemberMode is read on each call to pick the product screen. Both choices
                // get an Intent with no extras, so userInfo is not read here.
                val cls = if (Sp.basicMemberMode) {
                    BasicMemberProductActivity::class.java
                } else {
                    UnifiedVipProductActivity::class.java
                }
                val vipProductIntent = Intent(context, cls)
                if (context !is Activity) {
                    vipProductIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(vipProductIntent)
            }else if(page.type == "paper.list"){
                // paper.list opens GroupRecordActivity with no extras.
                val intent = Intent(context, GroupRecordActivity::class.java)
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }else if(page.type == "aiCashier"){
                // aiCashier always opens AiProductListActivity with no extras; unlike cashier, it
                // does not consult Sp.basicMemberMode.
                val cashIntent = Intent(context, AiProductListActivity::class.java)
                if (context !is Activity) {
                    cashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(cashIntent)
            }else if(page.type == "paperCamera"){
                Sp.cameraModel = 1
                val cameraIntent = Intent(context, NewCameraActivity::class.java)
                if (context !is Activity) {
                    cameraIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(cameraIntent)
            }else if(page.type == "homeworkCamera"){
                Sp.cameraModel = 3
                val cameraIntent = Intent(context, NewCameraActivity::class.java)
                // homeworkCamera alone adds limitedModeEntry set to true; the other camera
                // branches send no extras, so the key is absent for them.
                cameraIntent.putExtra("limitedModeEntry", true)
                if (context !is Activity) {
                    cameraIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(cameraIntent)
            }else if(page.type == "dayiCamera"){
                Sp.cameraModel = 4
                val cameraIntent = Intent(context, NewCameraActivity::class.java)
                if (context !is Activity) {
                    cameraIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(cameraIntent)
            }else if (page.type == "toast.ai.camera" || page.type == "aiCamera" ||
                page.type == "photoExplanation" || page.type == "photo.explanation") {
                //通用跳转AI Camera
                val cameraIntent = Intent(context, AiPhotoExplanationCameraActivity::class.java)
                // Four type strings share this branch. It does not write Sp.cameraModel, so the
                // value left by an earlier camera branch stays as it was.
                if (context !is Activity) {
                    cameraIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(cameraIntent)
            } else if(page.type == "wordCamera"){
                Sp.cameraModel = 5
                val cameraIntent = Intent(context, NewCameraActivity::class.java)
                if (context !is Activity) {
                    cameraIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(cameraIntent)
            }else if(page.type == "zhongshen"){
                // zhongshen opens ZhongshenActivity with no extras.
                val zhongshenIntent = Intent(context, ZhongshenActivity::class.java)
                if (context !is Activity) {
                    zhongshenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(zhongshenIntent)
            }else if(page.type == "question.collect.limit"){
                val collectIntent = Intent(context, LnWebViewActivity::class.java)
                // ifBlank uses the built-in address when the Sp value is empty or only whitespace.
                val baseUrl = Sp.h5QuestionCollectLimitUrl.ifBlank {
                    "https://h5-cdn.app.example/app-h5/questionCollectLimit/2.5/index.html?v=1"
                }
                // Unlike the hand-built queries in the branches below, this one URL-encodes keys
                // and values. It also filters nothing, so statusColor and statusBarDarkTheme stay
                // in the query.
                val query = buildPageQuery(page.userInfo)
                // appendParams is only called with a non-empty query, so a page without userInfo
                // opens the base URL unchanged.
                val finalUrl = if (query.isBlank()) baseUrl else UrlUtils.appendParams(baseUrl, query)
                // Only the url extra is set here; no title or status bar styling is passed.
                collectIntent.putExtra("url", finalUrl)
                if (context !is Activity) {
                    collectIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(collectIntent)
            }else if(page.type == "kousuanCamera"){
                Sp.cameraModel = 6
                val cameraIntent = Intent(context, NewCameraActivity::class.java)
                if (context !is Activity) {
                    cameraIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(cameraIntent)
            }else if(page.type=="aiAnswerQuestion"){
                // From userInfo only talkSystemId goes into the URL, besides the two styling keys
                // read as extras. An absent id leaves the URL ending in &talkSystemId= with an
                // empty value.
                val talkSystemId = page.userInfo?.get("talkSystemId")?.toString()
                val aiAnswerQuestionIntent = Intent(context, LnWebViewActivity::class.java)
                aiAnswerQuestionIntent.putExtra("title", "AI答疑")
                // The parameter is joined with &, so the result reads as a query parameter only if
                // the configured URL already has a ? part.
                aiAnswerQuestionIntent.putExtra("url", Sp.h5AiAnswerQuestionUrl + "&talkSystemId=${talkSystemId ?: ""}")
                // This branch and ai.qa fall back to #F6F7FB. Most web branches below pass
                // statusColor only when userInfo has one.
                if(page.userInfo?.get("statusColor")!=null){
                    aiAnswerQuestionIntent.putExtra("statusColor", page.userInfo?.get("statusColor")?.toString())
                }else{
                    aiAnswerQuestionIntent.putExtra("statusColor", "#F6F7FB")
                }
                if(page.userInfo?.get("statusBarDarkTheme")!=null){
                    // The value is cast with as Boolean, so statusBarDarkTheme must arrive as a
                    // real Boolean; a string "true" or a number throws ClassCastException. The
                    // same cast appears in every branch that reads this key.
                    aiAnswerQuestionIntent.putExtra("statusBarDarkTheme", page.userInfo?.get("statusBarDarkTheme") as Boolean)
                }

                if (context !is Activity) {
                    aiAnswerQuestionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(aiAnswerQuestionIntent)
            }else if(page.type=="ai.qa"){
                // Builds the query by hand. Each entry except statusColor and statusBarDarkTheme
                // is appended as &key=value in map order, with no URL encoding, and a null value
                // is appended as the text null. Example: {grade: 3, subject: "math", statusColor:
                // "#FFFFFF"} gives &grade=3&subject=math. Most H5 branches below repeat this loop.
                val query = StringBuilder()
                if (page.userInfo != null && page.userInfo!!.isNotEmpty()) {
                    for ((key, value) in page.userInfo!!) {
                        if (key != "statusColor" && key != "statusBarDarkTheme") {
                            query.append("&").append(key).append("=").append(value?.toString())
                        }
                    }
                }
                val aiAnswerQuestionIntent = Intent(context, LnWebViewActivity::class.java)
                // The query starts with &, so it is appended directly to Sp.h5AiQaUrl. It reads as
                // extra parameters only when that URL already has a query part.
                aiAnswerQuestionIntent.putExtra("url", Sp.h5AiQaUrl + query)
                if(page.userInfo?.get("statusColor")!=null){
                    aiAnswerQuestionIntent.putExtra("statusColor", page.userInfo?.get("statusColor")?.toString())
                }else{
                    aiAnswerQuestionIntent.putExtra("statusColor", "#F6F7FB")
                }
                if(page.userInfo?.get("statusBarDarkTheme")!=null){
                    aiAnswerQuestionIntent.putExtra("statusBarDarkTheme", page.userInfo?.get("statusBarDarkTheme") as Boolean)
                }

                if (context !is Activity) {
                    aiAnswerQuestionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(aiAnswerQuestionIntent)

            }else if(page.type=="question.list"){
                // Unlike the branches that loop over userInfo directly, this one first round-trips
                // the map through Gson, org.json and fastjson, so the appended values are their
                // JSON forms: nested maps and lists become JSON text. The order of the pairs
                // follows the fastjson object, which need not match the order of userInfo.
                val map = JSON.parseObject(JSONObject(GsonUtils.toJson(page.userInfo)).toString())
                val query = StringBuilder()
                if (map.isNotEmpty()) {
                    for ((key, value) in map) {
                        if (key != "statusColor" && key != "statusBarDarkTheme") {
                            query.append("&").append(key).append("=").append(value.toString())
                        }
                    }
                }
                val aiAnswerQuestionIntent = Intent(context, LnWebViewActivity::class.java)
                if (context !is Activity) {
                    aiAnswerQuestionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                // No statusColor default is applied here, so the extra is absent when userInfo has
                // none.
                if(page.userInfo?.get("statusColor")!=null){
                    aiAnswerQuestionIntent.putExtra("statusColor", page.userInfo?.get("statusColor")?.toString())
                }
                if(page.userInfo?.get("statusBarDarkTheme")!=null){
                    aiAnswerQuestionIntent.putExtra("statusBarDarkTheme", page.userInfo?.get("statusBarDarkTheme") as Boolean)
                }
                val h5Url = Sp.questionListUrl
                // The fallback applies only when Sp.questionListUrl is empty. isEmpty, unlike the
                // ifBlank used for question.collect.limit, keeps a value made only of whitespace.
                aiAnswerQuestionIntent.putExtra("url", (if(h5Url.isEmpty()) "https://h5-cdn.app.example/h5/questionList/index.html" else h5Url)+query)
                context.startActivity(aiAnswerQuestionIntent)
            }else if(page.type=="video.tree"){
                val videoIntent = Intent(context, VideoDetailActivity::class.java)
                // video.tree passes typed extras rather than a URL. videoType and textbookId are
                // always sent and converted with toInt, so a missing key becomes 0.
                videoIntent.putExtra("videoType", toInt(page.userInfo?.get("videoType")))
                // Reads the map key textbookId and writes the extra textBookId, which differ in
                // capitalization.
                videoIntent.putExtra("textBookId", toInt(page.userInfo?.get("textbookId")))
                if(page.userInfo?.get("specialOrFeatureId")!=null){
                    videoIntent.putExtra("specialOrFeatureId", toInt(page.userInfo?.get("specialOrFeatureId")))
                }
                if(page.userInfo?.get("sequentialUnlock")!=null){
                    // sequentialUnlock is sent only when present, and as an Int through toInt: 1
                    // or "1" gives 1, while a Boolean true gives 0 because toInt has no Boolean
                    // case.
                    videoIntent.putExtra("sequentialUnlock", toInt(page.userInfo?.get("sequentialUnlock")))
                }
                // videoKey is always sent; an absent key arrives as the text null.
                videoIntent.putExtra("videoKey", page.userInfo?.get("videoKey").toString())
                if (context !is Activity) {
                    videoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(videoIntent)
            }else if(page.type=="online.practice"){
                // online.practice uses the shared hand-built query and passes statusColor only
                // when given. Its base URL is Sp.h5OnlinePracticeUrl.
                val query = StringBuilder()
                if (page.userInfo != null && page.userInfo!!.isNotEmpty()) {
                    for ((key, value) in page.userInfo!!) {
                        if (key != "statusColor" && key != "statusBarDarkTheme") {
                            query.append("&").append(key).append("=").append(value?.toString())
                        }
                    }
                }
                val onlinePracticeIntent = Intent(context, LnWebViewActivity::class.java)
                if (context !is Activity) {
                    onlinePracticeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                if(page.userInfo?.get("statusColor")!=null){
                    onlinePracticeIntent.putExtra("statusColor", page.userInfo?.get("statusColor")?.toString())
                }
                if(page.userInfo?.get("statusBarDarkTheme")!=null){
                    onlinePracticeIntent.putExtra("statusBarDarkTheme", page.userInfo?.get("statusBarDarkTheme") as Boolean)
                }
                onlinePracticeIntent.putExtra("url",
                    (Sp.h5OnlinePracticeUrl + query)
                )
                context.startActivity(onlinePracticeIntent)

            }else if(page.type=="vocabularyPrint"){
                val webIntent = Intent(context, CuoZiBenPrintPreviewActivity::class.java)
                if (context !is Activity) {
                    webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                // vocabularyPrint sends paperId as text through toString, whereas ziciPrint and
                // kousuanPrint convert it with toInt. Each absent key here arrives as the text
                // null.
                webIntent.putExtra("paperId", page.userInfo?.get("paperId").toString())
                webIntent.putExtra("fileName", page.userInfo?.get("fileName").toString())
                webIntent.putExtra("fileKey", page.userInfo?.get("fileKey").toString())
                context.startActivity(webIntent)
            }else if(page.type=="ziciPrint"){
                // fileName and paperName use toString, so absent keys are sent as the text null;
                // only paperId is converted to a number.
                val ziciPrintIntent = Intent(context, ZiCiPrintPreviewActivity::class.java)
                if (context !is Activity) {
                    ziciPrintIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                ziciPrintIntent.putExtra("fileName", page.userInfo?.get("fileName").toString())
                // paperId is turned into an Int with the lenient toInt helper, as in video.tree.
                // A missing or unparsable value gives 0, and "12.0" gives 12.
                ziciPrintIntent.putExtra("paperId", toInt(page.userInfo?.get("paperId")))
                ziciPrintIntent.putExtra("paperName", page.userInfo?.get("paperName").toString())
                context.startActivity(ziciPrintIntent)
            }else if(page.type=="kousuanPrint"){//打印口算
                // kousuanPrint reads the same keys as ziciPrint plus fileKey, and sends them to
                // KousuanPrintPreviewActivity.
                val webIntent = Intent(context, KousuanPrintPreviewActivity::class.java)
                if (context !is Activity) {
                    webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                webIntent.putExtra("fileKey", page.userInfo?.get("fileKey").toString())
                webIntent.putExtra("fileName", page.userInfo?.get("fileName").toString())
                // Same lenient conversion as in ziciPrint: a missing or unparsable paperId gives 0.
                webIntent.putExtra("paperId", toInt(page.userInfo?.get("paperId")))
                webIntent.putExtra("paperName", page.userInfo?.get("paperName").toString())
                context.startActivity(webIntent)
            }else if(page.type=="unit.error.prone.words"){
                // This branch and the H5 branches that follow share one shape: the filtered
                // &key=value query, statusColor and statusBarDarkTheme as extras when present, and
                // a base URL from a Sp property named after the page type. Example: {unitId: 12}
                // gives Sp.h5_unit_error_prone_words_url followed by &unitId=12.
                val query = StringBuilder()
                if (page.userInfo != null && page.userInfo!!.isNotEmpty()) {
                    for ((key, value) in page.userInfo!!) {
                        if (key != "statusColor" && key != "statusBarDarkTheme") {
                            query.append("&").append(key).append("=").append(value?.toString())
                        }
                    }
                }
                val wrongWordsIntent = Intent(context, LnWebViewActivity::class.java)
                if (context !is Activity) {
                    wrongWordsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                if(page.userInfo?.get("statusColor")!=null){
                    wrongWordsIntent.putExtra("statusColor", page.userInfo?.get("statusColor")?.toString())
                }
                if(page.userInfo?.get("statusBarDarkTheme")!=null){
                    wrongWordsIntent.putExtra("statusBarDarkTheme", page.userInfo?.get("statusBarDarkTheme") as Boolean)
                }
                wrongWordsIntent.putExtra("url",
                    (Sp.h5_unit_error_prone_words_url + query)
                )
                context.startActivity(wrongWordsIntent)
            }else if(page.type=="select.unit.articles.for.print"){
                // Same shape, with base URL Sp.h5_select_unit_articles_for_print_url and no
                // default statusColor. {unitId: 2, grade: 5} appends &unitId=2&grade=5.
                val query = StringBuilder()
                if (page.userInfo != null && page.userInfo!!.isNotEmpty()) {
                    for ((key, value) in page.userInfo!!) {
                        if (key != "statusColor" && key != "statusBarDarkTheme") {
                            query.append("&").append(key).append("=").append(value?.toString())
                        }
                    }
                }
                val textArticlesIntent = Intent(context, LnWebViewActivity::class.java)
                if (context !is Activity) {
                    textArticlesIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                if(page.userInfo?.get("statusColor")!=null){
                    textArticlesIntent.putExtra("statusColor", page.userInfo?.get("statusColor")?.toString())
                }
                if(page.userInfo?.get("statusBarDarkTheme")!=null){
                    textArticlesIntent.putExtra("statusBarDarkTheme", page.userInfo?.get("statusBarDarkTheme") as Boolean)
                }
                textArticlesIntent.putExtra("url",
                    (Sp.h5_select_unit_articles_for_print_url + query)
                )
                context.startActivity(textArticlesIntent)
            }
            else if(page.type=="chinese.words.detail"){
                // Same shape for Sp.h5_chinese_words_detail_url. {wordId: 5, statusBarDarkTheme:
                // true} appends only &wordId=5 and sends the Boolean as an extra.
                val query = StringBuilder()
                if (page.userInfo != null && page.userInfo!!.isNotEmpty()) {
                    for ((key, value) in page.userInfo!!) {
                        if (key != "statusColor" && key != "statusBarDarkTheme") {
                            query.append("&").append(key).append("=").append(value?.toString())
                        }
                    }
                }
                val chineseWordsIntent = Intent(context, LnWebViewActivity::class.java)
                if (context !is Activity) {
                    chineseWordsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                if(page.userInfo?.get("statusColor")!=null){
                    chineseWordsIntent.putExtra("statusColor", page.userInfo?.get("statusColor")?.toString())
                }
                if(page.userInfo?.get("statusBarDarkTheme")!=null){
                    chineseWordsIntent.putExtra("statusBarDarkTheme", page.userInfo?.get("statusBarDarkTheme") as Boolean)
                }
                chineseWordsIntent.putExtra("url",
                    (Sp.h5_chinese_words_detail_url + query)
                )
                context.startActivity(chineseWordsIntent)
            }
            else if(page.type=="select.chinese.words.for.add.wwb"){
                // Same shape for Sp.h5_select_chinese_words_for_add_wwb_url. A null value is not
                // skipped: {grade: null} appends &grade=null.
                val query = StringBuilder()
                if (page.userInfo != null && page.userInfo!!.isNotEmpty()) {
                    for ((key, value) in page.userInfo!!) {
                        if (key != "statusColor" && key != "statusBarDarkTheme") {
                            query.append("&").append(key).append("=").append(value?.toString())
                        }
                    }
                }
                val chineseWordsIntent = Intent(context, LnWebViewActivity::class.java)
                if (context !is Activity) {
                    chineseWordsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                if(page.userInfo?.get("statusColor")!=null){
                    chineseWordsIntent.putExtra("statusColor", page.userInfo?.get("statusColor")?.toString())
                }
                if(page.userInfo?.get("statusBarDarkTheme")!=null){
                    chineseWordsIntent.putExtra("statusBarDarkTheme", page.userInfo?.get("statusBarDarkTheme") as Boolean)
                }
                chineseWordsIntent.putExtra("url",
                    (Sp.h5_select_chinese_words_for_add_wwb_url + query)
                )
                context.startActivity(chineseWordsIntent)
            }
            else if(page.type=="select.unit.articles.for.add.wwb"){
                // Same shape for Sp.h5_select_unit_articles_for_add_wwb_url. {unitId: 3, bookId:
                // 8} appends &unitId=3&bookId=8.
                val query = StringBuilder()
                if (page.userInfo != null && page.userInfo!!.isNotEmpty()) {
                    for ((key, value) in page.userInfo!!) {
                        if (key != "statusColor" && key != "statusBarDarkTheme") {
                            query.append("&").append(key).append("=").append(value?.toString())
                        }
                    }
                }
                val unitArticlesIntent = Intent(context, LnWebViewActivity::class.java)
                if (context !is Activity) {
                    unitArticlesIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                if(page.userInfo?.get("statusColor")!=null){
                    unitArticlesIntent.putExtra("statusColor", page.userInfo?.get("statusColor")?.toString())
                }
                if(page.userInfo?.get("statusBarDarkTheme")!=null){
                    unitArticlesIntent.putExtra("statusBarDarkTheme", page.userInfo?.get("statusBarDarkTheme") as Boolean)
                }
                unitArticlesIntent.putExtra("url",
                    (Sp.h5_select_unit_articles_for_add_wwb_url + query)
                )
                context.startActivity(unitArticlesIntent)
            }
            else if(page.type=="select.chinese.words.for.print"){
                // Same shape for Sp.h5_select_chinese_words_for_print_url. Values are not escaped,
                // so {q: "a&b"} appends &q=a&b, which the page reads as two parameters.
                val query = StringBuilder()
                if (page.userInfo != null && page.userInfo!!.isNotEmpty()) {
                    for ((key, value) in page.userInfo!!) {
                        if (key != "statusColor" && key != "statusBarDarkTheme") {
                            query.append("&").append(key).append("=").append(value?.toString())
                        }
                    }
                }
                val chineseWordsIntent = Intent(context, LnWebViewActivity::class.java)
                if (context !is Activity) {
                    chineseWordsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                if(page.userInfo?.get("statusColor")!=null){
                    chineseWordsIntent.putExtra("statusColor", page.userInfo?.get("statusColor")?.toString())
                }
                if(page.userInfo?.get("statusBarDarkTheme")!=null){
                    chineseWordsIntent.putExtra("statusBarDarkTheme", page.userInfo?.get("statusBarDarkTheme") as Boolean)
                }
                chineseWordsIntent.putExtra("url",
                    (Sp.h5_select_chinese_words_for_print_url + query)
                )
                context.startActivity(chineseWordsIntent)
            }else if(page.type=="sync.unit.words"){//同步单元字词
                // sync.unit.words falls back to #F6F7Fb when userInfo has no statusColor, as does
                // sync.unit.eng.words; the H5 branches after those two leave the extra out.
                val query = StringBuilder()
                if (page.userInfo != null && page.userInfo!!.isNotEmpty()) {
                    for ((key, value) in page.userInfo!!) {
                        if (key != "statusColor" && key != "statusBarDarkTheme") {
                            query.append("&").append(key).append("=").append(value?.toString())
                        }
                    }
                }
                val intent = Intent(context, LnWebViewActivity::class.java)
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                if(page.userInfo?.get("statusColor")!=null){
                    intent.putExtra("statusColor", page.userInfo?.get("statusColor")?.toString())
                }else{
                    intent.putExtra("statusColor", "#F6F7Fb")
                }
                if(page.userInfo?.get("statusBarDarkTheme")!=null){
                    intent.putExtra("statusBarDarkTheme", page.userInfo?.get("statusBarDarkTheme") as Boolean)
                }
                intent.putExtra("url",
                    (Sp.h5_sync_unit_words_url + query)
                )
                context.startActivity(intent)
            }else if(page.type=="sync.unit.eng.words"){//同步单元英语
                // Identical to sync.unit.words except for the base URL,
                // Sp.h5_sync_unit_eng_words_url.
                val query = StringBuilder()
                if (page.userInfo != null && page.userInfo!!.isNotEmpty()) {
                    for ((key, value) in page.userInfo!!) {
                        if (key != "statusColor" && key != "statusBarDarkTheme") {
                            query.append("&").append(key).append("=").append(value?.toString())
                        }
                    }
                }
                val intent = Intent(context, LnWebViewActivity::class.java)
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                if(page.userInfo?.get("statusColor")!=null){
                    intent.putExtra("statusColor", page.userInfo?.get("statusColor")?.toString())
                }else{
                    intent.putExtra("statusColor", "#F6F7Fb")
                }
                if(page.userInfo?.get("statusBarDarkTheme")!=null){
                    intent.putExtra("statusBarDarkTheme", page.userInfo?.get("statusBarDarkTheme") as Boolean)
                }
                intent.putExtra("url",
                    (Sp.h5_sync_unit_eng_words_url + query)
                )
                context.startActivity(intent)
            }else if(page.type=="english.words.detail"){
                // Same shape for Sp.h5_english_words_detail_url. A userInfo holding only the two
                // styling keys yields an empty query, so the base URL is used unchanged.
                val query = StringBuilder()
                if (page.userInfo != null && page.userInfo!!.isNotEmpty()) {
                    for ((key, value) in page.userInfo!!) {
                        if (key != "statusColor" && key != "statusBarDarkTheme") {
                            query.append("&").append(key).append("=").append(value?.toString())
                        }
                    }
                }
                val wordsDetailIntent = Intent(context, LnWebViewActivity::class.java)
                if (context !is Activity) {
                    wordsDetailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                if(page.userInfo?.get("statusColor")!=null){
                    wordsDetailIntent.putExtra("statusColor", page.userInfo?.get("statusColor")?.toString())
                }
                if(page.userInfo?.get("statusBarDarkTheme")!=null){
                    wordsDetailIntent.putExtra("statusBarDarkTheme", page.userInfo?.get("statusBarDarkTheme") as Boolean)
                }
                wordsDetailIntent.putExtra("url",
                    (Sp.h5_english_words_detail_url + query)
                )
                context.startActivity(wordsDetailIntent)

            }else if(page.type=="sync.unit.search.words"){
                // Same shape for Sp.h5_sync_unit_search_words_url. The Sp property is read at call
                // time, so a changed value applies from the next launch.
                val query = StringBuilder()
                if (page.userInfo != null && page.userInfo!!.isNotEmpty()) {
                    for ((key, value) in page.userInfo!!) {
                        if (key != "statusColor" && key != "statusBarDarkTheme") {
                            query.append("&").append(key).append("=").append(value?.toString())
                        }
                    }
                }
                val intent = Intent(context, LnWebViewActivity::class.java)
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                if(page.userInfo?.get("statusColor")!=null){
                    intent.putExtra("statusColor", page.userInfo?.get("statusColor")?.toString())
                }
                if(page.userInfo?.get("statusBarDarkTheme")!=null){
                    intent.putExtra("statusBarDarkTheme", page.userInfo?.get("statusBarDarkTheme") as Boolean)
                }
                intent.putExtra("url",
                    (Sp.h5_sync_unit_search_words_url + query)
                )
                context.startActivity(intent)
            }else if(page.type=="share.get.reward"){
                // Same shape for Sp.h5_share_get_reward_url. statusColor is kept out of the query
                // even when passed as an extra: {statusColor: "#000000", id: 4} appends only
                // &id=4.
                val query = StringBuilder()
                if (page.userInfo != null && page.userInfo!!.isNotEmpty()) {
                    for ((key, value) in page.userInfo!!) {
                        if (key != "statusColor" && key != "statusBarDarkTheme") {
                            query.append("&").append(key).append("=").append(value?.toString())
                        }
                    }
                }
                val intent = Intent(context, LnWebViewActivity::class.java)
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                if(page.userInfo?.get("statusColor")!=null){
                    intent.putExtra("statusColor", page.userInfo?.get("statusColor")?.toString())
                }
                if(page.userInfo?.get("statusBarDarkTheme")!=null){
                    intent.putExtra("statusBarDarkTheme", page.userInfo?.get("statusBarDarkTheme") as Boolean)
                }
                intent.putExtra("url",
                    (Sp.h5_share_get_reward_url + query)
                )
                context.startActivity(intent)
            }else if(page.type=="test.paper.detail"){
                // Same shape for Sp.h5_test_paper_detail_url. Pairs follow the iteration order of
                // userInfo, so {paperId: 9, page: 1} appends &paperId=9&page=1.
                val query = StringBuilder()
                if (page.userInfo != null && page.userInfo!!.isNotEmpty()) {
                    for ((key, value) in page.userInfo!!) {
                        if (key != "statusColor" && key != "statusBarDarkTheme") {
                            query.append("&").append(key).append("=").append(value?.toString())
                        }
                    }
                }
                val intent = Intent(context, LnWebViewActivity::class.java)
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                if(page.userInfo?.get("statusColor")!=null){
                    intent.putExtra("statusColor", page.userInfo?.get("statusColor")?.toString())
                }
                if(page.userInfo?.get("statusBarDarkTheme")!=null){
                    intent.putExtra("statusBarDarkTheme", page.userInfo?.get("statusBarDarkTheme") as Boolean)
                }
                intent.putExtra("url",
                    (Sp.h5_test_paper_detail_url + query)
                )
                context.startActivity(intent)
            }else if(page.type=="test.paper.correct"){
                // Same shape for Sp.h5_test_paper_correct_url, with no default statusColor.
                val query = StringBuilder()
                if (page.userInfo != null && page.userInfo!!.isNotEmpty()) {
                    for ((key, value) in page.userInfo!!) {
                        if (key != "statusColor" && key != "statusBarDarkTheme") {
                            query.append("&").append(key).append("=").append(value?.toString())
                        }
                    }
                }
                val intent = Intent(context, LnWebViewActivity::class.java)
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                if(page.userInfo?.get("statusColor")!=null){
                    intent.putExtra("statusColor", page.userInfo?.get("statusColor")?.toString())
                }
                if(page.userInfo?.get("statusBarDarkTheme")!=null){
                    intent.putExtra("statusBarDarkTheme", page.userInfo?.get("statusBarDarkTheme") as Boolean)
                }
                intent.putExtra("url",
                    (Sp.h5_test_paper_correct_url + query)
                )
                context.startActivity(intent)
            }else if(page.type=="test.paper.correct.result"){
                // Same shape for Sp.h5_test_paper_correct_result_url. A nested map value is
                // appended through its toString, not as JSON, because this loop skips the
                // conversion used by question.list.
                val query = StringBuilder()
                if (page.userInfo != null && page.userInfo!!.isNotEmpty()) {
                    for ((key, value) in page.userInfo!!) {
                        if (key != "statusColor" && key != "statusBarDarkTheme") {
                            query.append("&").append(key).append("=").append(value?.toString())
                        }
                    }
                }
                val intent = Intent(context, LnWebViewActivity::class.java)
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                if(page.userInfo?.get("statusColor")!=null){
                    intent.putExtra("statusColor", page.userInfo?.get("statusColor")?.toString())
                }
                if(page.userInfo?.get("statusBarDarkTheme")!=null){
                    intent.putExtra("statusBarDarkTheme", page.userInfo?.get("statusBarDarkTheme") as Boolean)
                }
                intent.putExtra("url",
                    (Sp.h5_test_paper_correct_result_url + query)
                )
                context.startActivity(intent)
            }else if(page.type=="select.eng.words.for.wwb"){
                // Same shape for Sp.h5_select_eng_words_for_wwb_url.
                val query = StringBuilder()
                if (page.userInfo != null && page.userInfo!!.isNotEmpty()) {
                    for ((key, value) in page.userInfo!!) {
                        if (key != "statusColor" && key != "statusBarDarkTheme") {
                            query.append("&").append(key).append("=").append(value?.toString())
                        }
                    }
                }
                val intent = Intent(context, LnWebViewActivity::class.java)
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                if(page.userInfo?.get("statusColor")!=null){
                    intent.putExtra("statusColor", page.userInfo?.get("statusColor")?.toString())
                }
                if(page.userInfo?.get("statusBarDarkTheme")!=null){
                    intent.putExtra("statusBarDarkTheme", page.userInfo?.get("statusBarDarkTheme") as Boolean)
                }
                intent.putExtra("url",Sp.h5_select_eng_words_for_wwb_url + query
                )
                context.startActivity(intent)

            }else if(page.type=="test.paper.edit"){
                // Same shape for Sp.h5_test_paper_edit_url. A key that itself contains = or & is
                // appended as is, like the values.
                val query = StringBuilder()
                if (page.userInfo != null && page.userInfo!!.isNotEmpty()) {
                    for ((key, value) in page.userInfo!!) {
                        if (key != "statusColor" && key != "statusBarDarkTheme") {
                            query.append("&").append(key).append("=").append(value?.toString())
                        }
                    }
                }
                val intent = Intent(context, LnWebViewActivity::class.java)
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                if(page.userInfo?.get("statusColor")!=null){
                    intent.putExtra("statusColor", page.userInfo?.get("statusColor")?.toString())
                }
                if(page.userInfo?.get("statusBarDarkTheme")!=null){
                    intent.putExtra("statusBarDarkTheme", page.userInfo?.get("statusBarDarkTheme") as Boolean)
                }
                intent.putExtra("url",
                    (Sp.h5_test_paper_edit_url + query)
                )
                context.startActivity(intent)

            }else if(page.type=="select.eng.words.for.print"){
                // Same shape for Sp.h5_select_eng_words_for_print_url.
                val query = StringBuilder()
                if (page.userInfo != null && page.userInfo!!.isNotEmpty()) {
                    for ((key, value) in page.userInfo!!) {
                        if (key != "statusColor" && key != "statusBarDarkTheme") {
                            query.append("&").append(key).append("=").append(value?.toString())
                        }
                    }
                }
                val intent = Intent(context, LnWebViewActivity::class.java)
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                if(page.userInfo?.get("statusColor")!=null){
                    intent.putExtra("statusColor", page.userInfo?.get("statusColor")?.toString())
                }
                if(page.userInfo?.get("statusBarDarkTheme")!=null){
                    intent.putExtra("statusBarDarkTheme", page.userInfo?.get("statusBarDarkTheme") as Boolean)
                }
                intent.putExtra("url",
                    (Sp.h5_select_eng_words_for_print_url + query)
                )
                context.startActivity(intent)

            }else if(page.type=="custom.answer.area"){
                // Same shape for Sp.h5_custom_answer_area_url.
                val query = StringBuilder()
                if (page.userInfo != null && page.userInfo!!.isNotEmpty()) {
                    for ((key, value) in page.userInfo!!) {
                        if (key != "statusColor" && key != "statusBarDarkTheme") {
                            query.append("&").append(key).append("=").append(value?.toString())
                        }
                    }
                }
                val intent = Intent(context, LnWebViewActivity::class.java)
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                if(page.userInfo?.get("statusColor")!=null){
                    intent.putExtra("statusColor", page.userInfo?.get("statusColor")?.toString())
                }
                if(page.userInfo?.get("statusBarDarkTheme")!=null){
                    intent.putExtra("statusBarDarkTheme", page.userInfo?.get("statusBarDarkTheme") as Boolean)
                }
                intent.putExtra("url",
                    (Sp.h5_custom_answer_area_url + query)
                )
                context.startActivity(intent)

            }else if(page.type=="click.box.select.eng.words.view.detail"){
                // Same shape for Sp.h5_click_box_select_eng_words_view_detail_url.
                val query = StringBuilder()
                if (page.userInfo != null && page.userInfo!!.isNotEmpty()) {
                    for ((key, value) in page.userInfo!!) {
                        if (key != "statusColor" && key != "statusBarDarkTheme") {
                            query.append("&").append(key).append("=").append(value?.toString())
                        }
                    }
                }
                val intent = Intent(context, LnWebViewActivity::class.java)
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                if(page.userInfo?.get("statusColor")!=null){
                    intent.putExtra("statusColor", page.userInfo?.get("statusColor")?.toString())
                }
                if(page.userInfo?.get("statusBarDarkTheme")!=null){
                    intent.putExtra("statusBarDarkTheme", page.userInfo?.get("statusBarDarkTheme") as Boolean)
                }
                intent.putExtra("url",
                    (Sp.h5_click_box_select_eng_words_view_detail_url + query)
                )
                context.startActivity(intent)

            }else if(page.type=="english.single.word.detail"){
                // Same shape for Sp.h5_english_single_word_detail_url.
                val query = StringBuilder()
                if (page.userInfo != null && page.userInfo!!.isNotEmpty()) {
                    for ((key, value) in page.userInfo!!) {
                        if (key != "statusColor" && key != "statusBarDarkTheme") {
                            query.append("&").append(key).append("=").append(value?.toString())
                        }
                    }
                }
                val intent = Intent(context, LnWebViewActivity::class.java)
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                if(page.userInfo?.get("statusColor")!=null){
                    intent.putExtra("statusColor", page.userInfo?.get("statusColor")?.toString())
                }
                if(page.userInfo?.get("statusBarDarkTheme")!=null){
                    intent.putExtra("statusBarDarkTheme", page.userInfo?.get("statusBarDarkTheme") as Boolean)
                }
                intent.putExtra("url",
                    (Sp.h5_english_single_word_detail_url + query)
                )
                context.startActivity(intent)

            }else if(page.type=="click.box.select.verbal.arithmetic.view.detail"){
                // Same shape for Sp.h5_click_box_select_verbal_arithmetic_view_detail_url.
                val query = StringBuilder()
                if (page.userInfo != null && page.userInfo!!.isNotEmpty()) {
                    for ((key, value) in page.userInfo!!) {
                        if (key != "statusColor" && key != "statusBarDarkTheme") {
                            query.append("&").append(key).append("=").append(value?.toString())
                        }
                    }
                }
                val intent = Intent(context, LnWebViewActivity::class.java)
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                if(page.userInfo?.get("statusColor")!=null){
                    intent.putExtra("statusColor", page.userInfo?.get("statusColor")?.toString())
                }
                if(page.userInfo?.get("statusBarDarkTheme")!=null){
                    intent.putExtra("statusBarDarkTheme", page.userInfo?.get("statusBarDarkTheme") as Boolean)
                }
                intent.putExtra("url",
                    (Sp.h5_click_box_select_verbal_arithmetic_view_detail_url + query)
                )
                context.startActivity(intent)

            }else if(page.type=="intelligence.produce.test.paper"){
                // Same shape for Sp.h5_intelligence_produce_test_paper_url.
                val query = StringBuilder()
                if (page.userInfo != null && page.userInfo!!.isNotEmpty()) {
                    for ((key, value) in page.userInfo!!) {
                        if (key != "statusColor" && key != "statusBarDarkTheme") {
                            query.append("&").append(key).append("=").append(value?.toString())
                        }
                    }
                }
                val intent = Intent(context, LnWebViewActivity::class.java)
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                if(page.userInfo?.get("statusColor")!=null){
                    intent.putExtra("statusColor", page.userInfo?.get("statusColor")?.toString())
                }
                if(page.userInfo?.get("statusBarDarkTheme")!=null){
                    intent.putExtra("statusBarDarkTheme", page.userInfo?.get("statusBarDarkTheme") as Boolean)
                }
                intent.putExtra("url",
                    (Sp.h5_intelligence_produce_test_paper_url + query)
                )
                context.startActivity(intent)

            }else if(page.type=="ai.tutoring.qa" || page.type=="ai.utoring.qa"){
                // Both ai.tutoring.qa and ai.utoring.qa reach this branch and open the same
                // Sp.h5_ai_tutoring_qa_url.
                val query = StringBuilder()
                if (page.userInfo != null && page.userInfo!!.isNotEmpty()) {
                    for ((key, value) in page.userInfo!!) {
                        if (key != "statusColor" && key != "statusBarDarkTheme") {
                            query.append("&").append(key).append("=").append(value?.toString())
                        }
                    }
                }
                val intent = Intent(context, LnWebViewActivity::class.java)
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                if(page.userInfo?.get("statusColor")!=null){
                    intent.putExtra("statusColor", page.userInfo?.get("statusColor")?.toString())
                }
                if(page.userInfo?.get("statusBarDarkTheme")!=null){
                    intent.putExtra("statusBarDarkTheme", page.userInfo?.get("statusBarDarkTheme") as Boolean)
                }
                intent.putExtra("url",
                    (Sp.h5_ai_tutoring_qa_url + query)
                )
                context.startActivity(intent)

            }else if(page.type=="ai.work.correct"){
                // Same shape for Sp.h5_ai_work_correct_url, the last branch that builds a URL
                // query by hand.
                val query = StringBuilder()
                if (page.userInfo != null && page.userInfo!!.isNotEmpty()) {
                    for ((key, value) in page.userInfo!!) {
                        if (key != "statusColor" && key != "statusBarDarkTheme") {
                            query.append("&").append(key).append("=").append(value?.toString())
                        }
                    }
                }
                val intent = Intent(context, LnWebViewActivity::class.java)
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                if(page.userInfo?.get("statusColor")!=null){
                    intent.putExtra("statusColor", page.userInfo?.get("statusColor")?.toString())
                }
                if(page.userInfo?.get("statusBarDarkTheme")!=null){
                    intent.putExtra("statusBarDarkTheme", page.userInfo?.get("statusBarDarkTheme") as Boolean)
                }
                intent.putExtra("url",
                    (Sp.h5_ai_work_correct_url + query)
                )
                context.startActivity(intent)

            }else if(page.type=="toast.teacher.explanation"){
                // Unlike the other H5 branches, this one does not append userInfo to the URL.
                // userInfo travels instead as a JSON string extra, toastTeacherExplanationParams,
                // built below.
                val intent = Intent(context, LnWebViewActivity::class.java)
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                // statusColor defaults to #FFFBF0 when absent.
                val statusColor = page.userInfo?.get("statusColor")?.toString() ?: "#FFFBF0"
                intent.putExtra("statusColor", statusColor)
                if (page.userInfo?.get("statusBarDarkTheme") != null) {
                    intent.putExtra("statusBarDarkTheme", page.userInfo?.get("statusBarDarkTheme") as Boolean)
                }
                val configuredUrl = Sp.h5ToastTeacherExplanationUrl
                // isNullOrBlank means a null, empty or whitespace-only Sp value selects the
                // built-in address.
                val finalUrl = if (configuredUrl.isNullOrBlank()) {
                    "https://h5-cdn.app.example/app-h5/toastTeacherExplanation/2.9/index.html?v=4"
                } else {
                    configuredUrl
                }
                intent.putExtra("url", finalUrl)
                // A LinkedHashMap keeps insertion order, so the userInfo entries come first,
                // followed by the keys added below.
                val params = LinkedHashMap<String, Any?>()
                page.userInfo?.let { params.putAll(it) }
                // loginSessionId and scene are put after the copy, so they replace any userInfo
                // entries with the same keys. The token is whatever Sp.loginToken holds at this
                // moment; this branch does not check login.
                params["loginSessionId"] = Sp.loginToken
                params["scene"] = "toast_teacher_explanation"
                // entrySource is filled in when the key is missing or maps to null; any non-null
                // value from userInfo is kept.
                if (!params.containsKey("entrySource") || params["entrySource"] == null) {
                    params["entrySource"] = "photo_explain"
                }
                // The map goes through Gson and then org.json before it is stored as a String
                // extra. The styling keys are not filtered out, so when present they appear both
                // as their own extras and inside this JSON.
                intent.putExtra("toastTeacherExplanationParams", JSONObject(GsonUtils.toJson(params)).toString())
                context.startActivity(intent)

            }
        }
    }

}
