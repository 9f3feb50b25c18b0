package learn

import android.util.Base64

/**
 * PreMatchEntity.account carries the credentials of the client-side upload of a cropped box: the
 * Base64 (standard or URL-safe) of their UTF-8 JSON, shaped like UploadCredentialEntity (an STS
 * key for the OSS bucket, plus the ossKeys to write).
 */
object AccountCipher {
    /**
     * The credential JSON, or "" for text that is not Base64. Callers decode on the main thread,
     * so a bad account must not throw here; the upload then fails on its own thread.
     */
    fun decode(account: String?): String = try {
        val text = account.orEmpty().trim().replace('-', '+').replace('_', '/')
        String(Base64.decode(text, Base64.DEFAULT), Charsets.UTF_8)
    } catch (e: IllegalArgumentException) {
        ""
    }
}
