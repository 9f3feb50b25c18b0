package share

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import com.blankj.utilcode.util.ToastUtils

/**
 * Shares one file or several through the system share sheet. Made by ShareIntentBuilderSetup;
 * the receiving app is granted read access to the Uris.
 */
class ShareIntentBuilder private constructor(
    private val activity: Activity,
    private val contentType: String,
    private val uris: List<Uri>,
    private val title: String?
) {
    fun shareBySystem() {
        val uri = uris.firstOrNull() ?: return fail()
        start(Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uri))
    }

    fun shareMultipleBySystem() {
        if (uris.isEmpty()) return fail()
        start(Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(uris)))
    }

    private fun start(intent: Intent) {
        intent.type = contentType
        // The grant reaches the chosen app through the ClipData of the chooser's target intent.
        intent.clipData = ClipData.newRawUri(null, uris[0]).apply { uris.drop(1).forEach { addItem(ClipData.Item(it)) } }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            activity.startActivity(Intent.createChooser(intent, title))
        } catch (e: Exception) {
            fail()
        }
    }

    private fun fail() {
        ToastUtils.showShort("分享失败，请重试")
    }

    class ShareIntentBuilderSetup(private val activity: Activity) {
        private var contentType = "*/*"
        private val uris = ArrayList<Uri>()
        private var title: String? = null

        fun setContentType(type: String) = apply { contentType = type }

        /** A null Uri (the file could not be exposed) makes the share fail with a toast. */
        fun setShareFileUri(uri: Uri?) = apply {
            uris.clear()
            uri?.let { uris.add(it) }
        }

        fun setShareFileUris(list: List<Uri>) = apply {
            uris.clear()
            uris.addAll(list)
        }

        fun setTitle(title: String) = apply { this.title = title }

        fun build() = ShareIntentBuilder(activity, contentType, uris.toList(), title)
    }
}
