/*
 * Uploads a local image to object storage and reports where it landed. upload wraps uploadImage in
 * an Observable that runs on the IO scheduler. uploadImage reads the image bounds, blocks on the
 * API for temporary credentials, shrinks the file to the byte limit with compressToLimit, and then
 * PUTs it with putToOss. putToOss builds a signed request from md5, getGmtDate and signHmacSha1.
 * Each failure path ends the stream with onError, and any temporary compressed file is deleted
 * after the attempt.
 */
package image.upload

import android.content.Context
import android.graphics.BitmapFactory
import com.garvivex.learneasy.api.ApiService
import com.garvivex.learneasy.entity.UploadCredentialEntity
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * The helper holds no state between calls; each upload builds its own HTTP client and crypto
 * instances.
 */
object ImageUploadHelper {



    /**
     * 上传结果
     * @param ossKey OSS 存储路径
     * @param cdnUrl CDN 显示地址
     * @param width 图片宽度
     * @param height 图片高度
     */
    data class UploadResult(
        val ossKey: String,
        val cdnUrl: String,
        val width: Int,
        val height: Int
    )

    /**
     * 通用上传入口，支持任意图片文件
     *
     * @param context 上下文
     * @param apiService API 服务
     * @param file 图片文件
     * @param maxSize 大小限制（字节）
     */
    fun upload(
        context: Context,
        apiService: ApiService,
        file: File,
        maxSize: Long
    ): Observable<UploadResult> {
        /**
         * Anything thrown inside uploadImage, such as a decode failure, a network error or a
         * non-2xx OSS response, is caught here and turned into onError.
         */
        return Observable.create<UploadResult> { emitter ->
            try {
                uploadImage(file, apiService, maxSize, context, emitter)
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * 上传图片文件
     */
    fun uploadImage(
        imageFile: File,
        apiService: ApiService,
        maxSize: Long,
        context: Context,
        emitter: io.reactivex.ObservableEmitter<UploadResult>
    ) {
        // 解析图片获取宽高
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // With inJustDecodeBounds set, no pixels are allocated; only outWidth and outHeight are
        // filled. Per BitmapFactory, these are -1 if the file cannot be decoded.
        BitmapFactory.decodeFile(imageFile.absolutePath, options)
        val width = options.outWidth
        val height = options.outHeight

        android.util.Log.d("ImageUploadHelper", "[上传] 开始获取 STS 凭证，width=$width, height=$height")

        // 获取 STS 凭证
        val response = apiService.getUploadCredential(width, height, 1)
            .subscribeOn(Schedulers.io())
            .blockingFirst()

        // blockingFirst above waits on the current IO thread. An error it throws escapes to the
        // catch in upload.
        android.util.Log.d("ImageUploadHelper", "[上传] STS 凭证响应：errCode=${response.errCode}, errMsg=${response.errMsg}")

        // A non-zero errCode stops the flow before any compression or upload happens.
        if (response.errCode != 0) {
            android.util.Log.e("ImageUploadHelper", "[上传] 获取上传凭证失败：errCode=${response.errCode}, errMsg=${response.errMsg}")
            emitter.onError(Exception("获取上传凭证失败：${response.errMsg}"))
            return
        }

        android.util.Log.d("ImageUploadHelper", "[上传] STS 凭证验证通过，准备上传")

        val credential = response.content ?: run {
            android.util.Log.e("ImageUploadHelper", "[上传] 上传凭证内容为空")
            emitter.onError(Exception("上传凭证为空"))
            return
        }

        android.util.Log.d("ImageUploadHelper", "[上传] STS 凭证获取成功：accessKeyId=${credential.accessKeyId.take(10)}..., endpoint=${credential.endpoint}, bucket=${credential.bucket}")

        // Only the first entry of each list is used; an empty list ends the stream with onError.
        val ossKey = credential.ossKeys
        val cdnUrl = credential.cdnUrls

        android.util.Log.d("ImageUploadHelper", "[上传] ossKey: $ossKey, cdnUrl: $cdnUrl")

        val ossKeyStr = ossKey.firstOrNull() ?: run {
            emitter.onError(Exception("ossKey 为空"))
            return
        }

        val cdnUrlStr = cdnUrl.firstOrNull() ?: run {
            emitter.onError(Exception("cdnUrl 为空"))
            return
        }

        // 压缩图片到指定大小限制
        val file = compressToLimit(imageFile, maxSize, context)

        // 上传到 OSS
        try {
            // file is either the original or a temporary JPEG in cacheDir. Only the temporary one
            // is deleted, even if putToOss throws. Its exception then propagates out to upload.
            putToOss(file, credential, ossKeyStr)
        } finally {
            if (file != imageFile) file.delete()
        }

        // width and height are the original bounds, not the possibly scaled-down dimensions of the
        // uploaded file.
        emitter.onNext(
            UploadResult(
                ossKey = ossKeyStr,
                cdnUrl = cdnUrlStr,
                width = width,
                height = height
            )
        )
        emitter.onComplete()
    }

    /**
     * 压缩图片到指定大小以内
     * @param file 原始文件
     * @param maxSize 最大字节数
     * @param context 上下文
     * @return 压缩后的文件（如果已经小于 maxSize 则返回原文件）
     */
    fun compressToLimit(file: File, maxSize: Long, context: Context): File {
        // The fast path returns the same file, so uploadImage's inequality check keeps it from
        // being deleted. In that case the original bytes and format are uploaded unchanged.
        if (file.length() <= maxSize) return file

        // A full decode is needed here, unlike the bounds-only decode in uploadImage, because the
        // pixels are re-encoded.
        val originalBitmap = android.graphics.BitmapFactory.decodeFile(file.absolutePath)
            ?: throw Exception("无法解码图片文件")

        var quality = 90
        val outputStream = java.io.ByteArrayOutputStream()

        // 逐步降低质量直到小于指定大小
        do {
            outputStream.reset()
            originalBitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, quality, outputStream)
            // The loop tries qualities 90, 80 and so on down to 20. After the attempt at 20,
            // quality becomes 10, so quality > 10 fails and the loop stops.
            quality -= 10
        } while (outputStream.size() > maxSize && quality > 10)

        // 如果质量压缩后仍然太大，尝试缩小尺寸
        if (outputStream.size() > maxSize) {
            // At fixed quality 75, this loop tries scales of about 0.8 down to 0.4. If even the
            // smallest attempt is still over maxSize, the loop ends and its bytes are written
            // anyway.
            var scale = 0.8f
            var scaledBitmap: android.graphics.Bitmap? = null

            do {
                // Each earlier scaled bitmap is recycled before the next is created, so at most
                // one scaled copy exists alongside the original.
                scaledBitmap?.recycle()
                val scaledWidth = (originalBitmap.width * scale).toInt()
                val scaledHeight = (originalBitmap.height * scale).toInt()
                scaledBitmap = android.graphics.Bitmap.createScaledBitmap(originalBitmap, scaledWidth, scaledHeight, true)

                outputStream.reset()
                scaledBitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 75, outputStream)
                scale -= 0.1f
            } while (outputStream.size() > maxSize && scale > 0.3f)

            // Its bytes are already in outputStream, so the last scaled bitmap can be released.
            scaledBitmap?.recycle()
        }

        originalBitmap.recycle()

        // 写入临时文件
        val compressedFile = File.createTempFile("upload_", ".jpg", context.cacheDir)
        compressedFile.writeBytes(outputStream.toByteArray())
        outputStream.close()

        return compressedFile
    }

    /**
     * 上传到 OSS
     */
    fun putToOss(file: File, credential: UploadCredentialEntity, ossKey: String) {

        android.util.Log.d("ImageUploadHelper", "[OSS] 开始上传到 OSS，file size=${file.length()}, ossKey=$ossKey")

        // HTTP 日志拦截器（不输出请求头，避免凭证写入日志）
        val loggingInterceptor = okhttp3.logging.HttpLoggingInterceptor { message ->
            android.util.Log.d("OkHttp", message)
        }.apply {
            setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BASIC)
        }

        val client = OkHttpClient.Builder()
            .connectTimeout(60, java.util.concurrent.TimeUnit.SECONDS)
            .readTimeout(60, java.util.concurrent.TimeUnit.SECONDS)
            .writeTimeout(60, java.util.concurrent.TimeUnit.SECONDS)
            .addInterceptor(loggingInterceptor)
            .build()

        // Removing "-internal" gives the public endpoint. The bucket is prefixed to form the host,
        // so bucket "b" and endpoint "x-internal.y" give host "b.x.y".
        val endpointClean = credential.endpoint.replace("-internal", "")
        val host = "${credential.bucket}.$endpointClean"
        val url = "https://$host/$ossKey"

        android.util.Log.d("ImageUploadHelper", "[OSS] 上传 URL: $url")
        android.util.Log.d("ImageUploadHelper", "[OSS] Host: $host")

        // 计算签名
        val fileBytes = file.readBytes()
        android.util.Log.d("ImageUploadHelper", "[OSS] 文件大小：${fileBytes.size} bytes")
        val md5 = md5(fileBytes)
        // Content-MD5 is the Base64 of the raw 16-byte digest, not a hex string.
        val contentMd5 = android.util.Base64.encodeToString(md5, android.util.Base64.NO_WRAP)
        val gmtDate = getGmtDate()

        android.util.Log.d("ImageUploadHelper", "[OSS] Content-MD5: $contentMd5")
        android.util.Log.d("ImageUploadHelper", "[OSS] Date: $gmtDate")

        // OSS 签名算法
        // StringToSign = VERB + "\n" + CONTENT-MD5 + "\n" + CONTENT-TYPE + "\n" + DATE + "\n" + CanonicalizedHeaders + CanonicalizedResource
        val contentType = "image/jpeg"
        // The security token header is lowercase and ends with a newline, and the resource is
        // /bucket/key. The server rebuilds this same string, so its field order must not change.
        val canonicalizedHeaders = "x-oss-security-token:${credential.securityToken}\n"
        val canonicalizedResource = "/${credential.bucket}/$ossKey"
        // contentMd5, contentType and gmtDate are computed once and reused in the headers below,
        // so the signed values and the sent values match.
        val stringToSign = "PUT\n$contentMd5\n$contentType\n$gmtDate\n$canonicalizedHeaders$canonicalizedResource"

        // 日志中只输出安全令牌的前 20 位
        android.util.Log.d("ImageUploadHelper", "[OSS] 签名字符串：" + stringToSign.replace(canonicalizedHeaders, "x-oss-security-token:${credential.securityToken.take(20)}...\n"))
        // The result goes into the Authorization header as "OSS accessKeyId:signature".
        val signature = signHmacSha1(stringToSign, credential.accessKeySecret)
        android.util.Log.d("ImageUploadHelper", "[OSS] 签名结果：$signature")

        val request = Request.Builder()
            .url(url)
            .put(RequestBody.create(MediaType.parse(contentType), fileBytes))
            .addHeader("Host", host)
            .addHeader("Content-Type", contentType)
            .addHeader("Content-MD5", contentMd5)
            .addHeader("Date", gmtDate)
            .addHeader("Authorization", "OSS ${credential.accessKeyId}:$signature")
            .addHeader("x-oss-security-token", credential.securityToken)
            .build()

        android.util.Log.d("ImageUploadHelper", "[OSS] 请求头 - Authorization: OSS ${credential.accessKeyId.take(10)}...:$signature")
        android.util.Log.d("ImageUploadHelper", "[OSS] 请求头 - x-oss-security-token: ${credential.securityToken.take(20)}...")

        // execute is synchronous and runs on the calling IO thread; connection failures throw
        // IOException.
        val response = client.newCall(request).execute()

        android.util.Log.d("ImageUploadHelper", "[OSS] 响应码：${response.code()}, 响应消息：${response.message()}")

        // The error body is read before close, and the finally releases the response on both the
        // success and failure paths.
        try {
            if (!response.isSuccessful) {
                val errorBody = response.body()?.string() ?: "Unknown error"
                android.util.Log.e("ImageUploadHelper", "[OSS] 上传失败，HTTP ${response.code()}: $errorBody")
                throw Exception("OSS 上传失败，HTTP ${response.code()}: $errorBody")
            }
            android.util.Log.d("ImageUploadHelper", "[OSS] 上传成功！")
        } finally {
            response.close()
        }
    }

    /**
     * MD5 摘要
     */
    fun md5(data: ByteArray): ByteArray {
        // A new MessageDigest is created per call because instances carry internal state between
        // updates.
        val digest = MessageDigest.getInstance("MD5")
        return digest.digest(data)
    }

    /**
     * HMAC-SHA1 签名
     */
    fun signHmacSha1(signStr: String, accessKeySecret: String): String {
        val mac = Mac.getInstance("HmacSHA1")
        val secretKey = SecretKeySpec(accessKeySecret.toByteArray(Charsets.UTF_8), "HmacSHA1")
        mac.init(secretKey)
        val signBytes = mac.doFinal(signStr.toByteArray(Charsets.UTF_8))
        // NO_WRAP keeps line breaks out of the Base64 text, which is used as a header value.
        return android.util.Base64.encodeToString(signBytes, android.util.Base64.NO_WRAP)
    }

    /**
     * GMT 时间
     */
    fun getGmtDate(): String {
        // Locale.US keeps the day and month names in English, and the GMT zone matches the literal
        // suffix. A new formatter per call avoids sharing SimpleDateFormat's mutable state.
        val dateFormat = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US)
        dateFormat.timeZone = TimeZone.getTimeZone("GMT")
        return dateFormat.format(Date())
    }
}
