package share

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

object FileProviderHelper {
    private const val AUTHORITY = "com.garvivex.learneasy.fileprovider"

    /**
     * A content Uri that another app may read, through the app's FileProvider (res/xml/file_paths:
     * the app's cache and files dirs, internal and external). Null when the file is missing or
     * lies outside those dirs. type is the MIME type the file is shared as; the provider works
     * it out from the name itself.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getFileUri(context: Context, type: String, file: File): Uri? {
        if (!file.exists()) return null
        return try {
            FileProvider.getUriForFile(context, AUTHORITY, file)
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
