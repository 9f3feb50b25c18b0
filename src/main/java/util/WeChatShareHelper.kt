/*
 * Sends images and web links to WeChat through the OpenSDK. Both share methods build a
 * WXMediaMessage, attaching a JPEG thumbnail made by thumbOf when a bitmap is given, and pass it
 * to send. send checks that WeChat is installed, registers the app id, and sends the request,
 * showing a toast if WeChat is missing or the send fails.
 */
package util

import android.content.Context
import android.graphics.Bitmap
import com.blankj.utilcode.util.ToastUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.ByteArrayOutputStream

/**
 * Shares to WeChat through its OpenSDK. scene is SendMessageToWX.Req's scene as the page gives it
 * (0 chat, 1 moments, 2 favourites).
 */
object WeChatShareHelper {
    private const val THUMB_SIZE = 150

    fun shareBitmap(context: Context, appId: String, title: String, desc: String, bitmap: Bitmap, scene: Int) {
        val message = WXMediaMessage(WXImageObject(bitmap)).apply {
            this.title = title
            description = desc
            thumbData = thumbOf(bitmap)
        }
        send(context, appId, "img", message, scene)
    }

    /** bitmap is the link's thumbnail; without one WeChat shows its default. */
    fun shareLink(context: Context, appId: String, link: String, title: String, desc: String, bitmap: Bitmap?, scene: Int) {
        val message = WXMediaMessage(WXWebpageObject(link)).apply {
            this.title = title
            description = desc
            bitmap?.let { thumbData = thumbOf(it) }
        }
        send(context, appId, "webpage", message, scene)
    }

    private fun send(context: Context, appId: String, type: String, message: WXMediaMessage, scene: Int) {
        val api = WXAPIFactory.createWXAPI(context, appId, true)
        if (!api.isWXAppInstalled) {
            ToastUtils.showShort("请先安装微信")
            return
        }
        api.registerApp(appId)
        val req = SendMessageToWX.Req().apply {
            // The transaction is the message type plus the current time, which tells one request
            // apart from the next.
            transaction = type + System.currentTimeMillis()
            this.message = message
            this.scene = scene
        }
        // sendReq returning false means the request was not handed to WeChat, and the user sees a
        // failure toast.
        if (!api.sendReq(req)) ToastUtils.showShort("分享失败")
    }

    /** A small JPEG of the bitmap, within WeChat's thumbnail size limit. */
    private fun thumbOf(bitmap: Bitmap): ByteArray {
        // Scales the longer side down to 150 px: a 600 × 400 bitmap gives scale 0.25 and a 150 ×
        // 100 thumbnail, while smaller bitmaps are used as they are. The 1 in maxOf keeps the
        // division off zero.
        val scale = THUMB_SIZE.toFloat() / maxOf(bitmap.width, bitmap.height, 1)
        val thumb = if (scale < 1f) {
            Bitmap.createScaledBitmap(bitmap, maxOf((bitmap.width * scale).toInt(), 1), maxOf((bitmap.height * scale).toInt(), 1), true)
        } else bitmap
        val out = ByteArrayOutputStream()
        var quality = 90
        // JPEG quality starts at 90 and drops by 10 per pass, stopping once the output is within
        // the size limit or after the pass at quality 20, which gives at most eight passes.
        do {
            out.reset()
            thumb.compress(Bitmap.CompressFormat.JPEG, quality, out)
            quality -= 10
        } while (out.size() > WXMediaMessage.THUMB_LENGTH_LIMIT && quality > 10)
        // Only a scaled copy is recycled; the caller's bitmap is left intact.
        if (thumb !== bitmap) thumb.recycle()
        return out.toByteArray()
    }
}
