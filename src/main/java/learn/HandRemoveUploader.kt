package learn

import com.garvivex.learneasy.entity.UploadCredentialEntity
import com.google.gson.Gson
import image.upload.ImageUploadHelper
import java.io.File
import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Uploads a cropped box to the bucket named by the pre-match credentials and returns the key it
 * was stored under, which the server then reads. Blocking; failures throw.
 */
object HandRemoveUploader {
    private const val DEFAULT_TIMEOUT_S = 30

    /**
     * credential: the JSON from AccountCipher.decode. timeout: seconds the upload may take (null
     * or not positive: 30).
     */
    fun upload(credential: String, file: File, timeout: Int?): String {
        val entity = Gson().fromJson(credential, UploadCredentialEntity::class.java)
            ?: throw IOException("上传凭证为空")
        val ossKey = entity.ossKeys?.firstOrNull() ?: throw IOException("ossKey 为空")
        val executor = Executors.newSingleThreadExecutor()
        try {
            val task = executor.submit { ImageUploadHelper.putToOss(file, entity, ossKey) }
            // get() rethrows the upload's failure (wrapped) and times out on a slow upload.
            task.get((timeout?.takeIf { it > 0 } ?: DEFAULT_TIMEOUT_S).toLong(), TimeUnit.SECONDS)
        } finally {
            executor.shutdownNow()
        }
        return ossKey
    }
}
