/*
 * Runs an ONNX page model on a camera bitmap and turns its outputs into a page detection result.
 * detect draws the image, rotated if asked, into a reused 384x384 gray letterbox. It converts the
 * pixels to a planar RGB float tensor, runs the session and reads seven named outputs. It then
 * hands mask, corner, edge and score values to PageV2Geometry and PageDetectionDecision, mapping
 * corners back to image coordinates through the letterbox transform. The buffers are shared across
 * calls, so detect and close hold one lock; create must copy the model asset to app storage before
 * a session can open.
 */
package com.garvivex.learneasy.camera.page

import ai.onnxruntime.OnnxTensor
import ai.onnxruntime.OrtEnvironment
import ai.onnxruntime.OrtSession
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.util.Log
import java.io.File
import java.nio.FloatBuffer

/**
 * V2 页面检测：`docquadedge384-v2.5-candidate-08816cf1`。
 *
 * 文档图像缩放后放置到 384x384 灰色画布，模型输入为 NCHW RGB。
 *
 * 模型输出为 mask_logits、full_page_corners、edge_logits、corner_uncertainty、
 * edge_visibility_logits、page_presence_logit 与 content_complete_logit。
 * 模型失败时返回 null。
 */
internal class OnnxPageDetector private constructor(
    private val environment: OrtEnvironment,
    private val session: OrtSession,
    private val inputName: String,
) {
    /**
     * Scratch state reused by every detect call; the float array holds three 384x384 planes in R,
     * G, B order, 442,368 values in all.
     */
    private val letterboxBitmap = Bitmap.createBitmap(INPUT_SIZE, INPUT_SIZE, Bitmap.Config.ARGB_8888)
    private val letterboxPixels = IntArray(INPUT_SIZE * INPUT_SIZE)
    private val tensorValues = FloatArray(3 * INPUT_SIZE * INPUT_SIZE)
    private val canvas = Canvas(letterboxBitmap)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private val matrix = Matrix()
    /**
     * Serializes detect and close so the shared buffers and the session are not used concurrently.
     */
    private val lock = Any()

    /**
     * Returns null for a recycled or empty bitmap, failed inference, a missing output, a wrong
     * mask size or missing visibility, and noPage when too few mask cells are on.
     */
    fun detect(bitmap: Bitmap, rotationDegrees: Int = 0): PageDetectionResult? = synchronized(lock) {
        if (bitmap.isRecycled || bitmap.width <= 0 || bitmap.height <= 0) return null
        // Folds any angle into 0..359, e.g. -90 gives -90 + 360 = 270.
        val normalizedRotation = ((rotationDegrees % 360) + 360) % 360
        val rotated = normalizedRotation == 90 || normalizedRotation == 270
        // For 90 or 270 the axes swap, so a 1920x1080 frame at 90 degrees is handled as 1080x1920;
        // every result coordinate is in this upright frame.
        val coordinateWidth = if (rotated) bitmap.height else bitmap.width
        val coordinateHeight = if (rotated) bitmap.width else bitmap.height
        val transform = PageLetterboxTransform(coordinateWidth, coordinateHeight, INPUT_SIZE)
        renderLetterbox(bitmap, transform, normalizedRotation)
        fillTensor()

        // Both the input tensor and the run result are closed by use; any throwable, or a null
        // from readOutputs, makes detect return null.
        val outputs = try {
            OnnxTensor.createTensor(
                environment,
                FloatBuffer.wrap(tensorValues),
                longArrayOf(1, 3, INPUT_SIZE.toLong(), INPUT_SIZE.toLong()),
            ).use { input ->
                session.run(mapOf(inputName to input)).use { result -> result.readOutputs() }
            }
        } catch (throwable: Throwable) {
            Log.w(TAG, "onnx inference failed: ${throwable.message}")
            null
        } ?: return null

        val maskDimension = MASK_DIMENSION
        // A 96x96 mask must have exactly 9,216 logits.
        if (outputs.mask.size != maskDimension * maskDimension) {
            Log.w(TAG, "unexpected mask size=${outputs.mask.size} expected=${maskDimension * maskDimension}")
            return null
        }
        // Number of mask cells whose probability exceeds 0.5.
        val maskPixels = outputs.mask.count { PageV2Geometry.sigmoid(it) > 0.5f }
        if (maskPixels < PageDetectionDecision.minimumMaskPixels(maskDimension)) {
            return PageDetectionResult.noPage(
                maskPixels.toFloat() / PageDetectionDecision.maskPixelCount(maskDimension),
            )
        }
        val visibility = PageV2Geometry.visibility(outputs.edgeVisibility) ?: return null
        val geometry = PageV2Geometry.fusedNormalizedPoints(
            cornerCoordinates = outputs.corners,
            edgeLogits = outputs.edgeLogits,
            dimension = maskDimension,
            cornerUncertainty = outputs.cornerUncertainty,
        )
        // Fused points are normalized to the 384 input, so they are scaled to input pixels and
        // then undone through the letterbox into image coordinates; a null geometry passes null
        // corners on to decide.
        val points = geometry?.points?.map { point ->
            PagePoint(
                transform.inverseX(point.x * INPUT_SIZE),
                transform.inverseY(point.y * INPUT_SIZE),
            )
        }
        return PageDetectionDecision.decide(
            maskPixels,
            normalizedCorners = points,
            imageWidth = coordinateWidth,
            imageHeight = coordinateHeight,
            boundarySides = PageDetectionDecision.boundarySides(
                mask = outputs.mask,
                transform = transform,
                dimension = maskDimension,
            ),
            edgeVisibility = visibility,
            pagePresence = PageV2Geometry.sigmoid(outputs.pagePresence),
            contentComplete = PageV2Geometry.sigmoid(outputs.contentComplete),
            maskDimension = maskDimension,
        )
    }

    private fun renderLetterbox(
        source: Bitmap,
        transform: PageLetterboxTransform,
        rotationDegrees: Int,
    ) {
        // Filling with gray first leaves every pixel outside the scaled image as padding.
        canvas.drawColor(Color.rgb(128, 128, 128))
        matrix.reset()
        // Rotation about the origin moves the image into negative coordinates; at 90 degrees a
        // point (x, y) lands at (-y, x), so adding the source height brings x back into 0..height.
        matrix.postRotate(rotationDegrees.toFloat())
        when (rotationDegrees) {
            90 -> matrix.postTranslate(source.height.toFloat(), 0f)
            180 -> matrix.postTranslate(source.width.toFloat(), source.height.toFloat())
            270 -> matrix.postTranslate(0f, source.width.toFloat())
        }
        // Scale and offset come after rotation, so they apply to the upright image that the
        // transform was built from.
        matrix.postScale(transform.scale, transform.scale)
        matrix.postTranslate(transform.offsetX, transform.offsetY)
        canvas.drawBitmap(source, matrix, paint)
        // Copies the canvas row by row with a stride of 384 into the pixel array that fillTensor
        // reads.
        letterboxBitmap.getPixels(
            letterboxPixels,
            0,
            INPUT_SIZE,
            0,
            0,
            INPUT_SIZE,
            INPUT_SIZE,
        )
    }

    /**
     * Writes NCHW layout: pixel i goes to index i for red, planeSize + i for green and 2 *
     * planeSize + i for blue; the ARGB alpha byte is dropped.
     */
    private fun fillTensor() {
        val planeSize = INPUT_SIZE * INPUT_SIZE
        repeat(planeSize) { index ->
            val color = letterboxPixels[index]
            tensorValues[index] = PageInputNormalization.value(
                channel = 0,
                value = (color shr 16) and 0xFF,
                rgb = true,
            )
            tensorValues[planeSize + index] = PageInputNormalization.value(
                channel = 1,
                value = (color shr 8) and 0xFF,
                rgb = true,
            )
            tensorValues[planeSize * 2 + index] = PageInputNormalization.value(
                channel = 2,
                value = color and 0xFF,
                rgb = true,
            )
        }
    }

    /**
     * Errors from closing the session are swallowed so the bitmap still gets recycled.
     */
    fun close() = synchronized(lock) {
        runCatching { session.close() }
        if (!letterboxBitmap.isRecycled) letterboxBitmap.recycle()
    }

    /**
     * Returns null when any output is absent or not a float tensor, but only a missing mask is
     * logged, with the outputs the session actually has.
     */
    private fun OrtSession.Result.readOutputs(): Outputs? {
        val mask = floats("mask_logits") ?: return null.also {
            Log.w(TAG, "output mask_logits missing, actual=${session.outputNames.joinToString()}")
        }
        val corners = floats("full_page_corners") ?: return null
        val edgeLogits = floats("edge_logits") ?: return null
        val uncertainty = floats("corner_uncertainty") ?: return null
        val edgeVisibility = floats("edge_visibility_logits") ?: return null
        // The two score outputs are reduced to their first element and stay raw logits until
        // detect applies the sigmoid.
        val pagePresence = floats("page_presence_logit")?.firstOrNull() ?: return null
        val contentComplete = floats("content_complete_logit")?.firstOrNull() ?: return null
        return Outputs(mask, corners, edgeLogits, uncertainty, edgeVisibility, pagePresence, contentComplete)
    }

    private fun OrtSession.Result.floats(name: String): FloatArray? {
        // Values that are not OnnxTensor instances yield null, as does a tensor that gives no
        // float buffer.
        val value = this[name].orElse(null) as? OnnxTensor ?: return null
        val buffer = value.floatBuffer ?: return null
        // Copies the buffer's remaining floats into a new array.
        return FloatArray(buffer.remaining()).also(buffer::get)
    }

    class Outputs(
        val mask: FloatArray,
        val corners: FloatArray,
        val edgeLogits: FloatArray,
        val cornerUncertainty: FloatArray,
        val edgeVisibility: FloatArray,
        val pagePresence: Float,
        val contentComplete: Float,
    )

    companion object {
        private const val TAG = "PageCapture"
        const val MODEL_ASSET = "docquadedge384_v25.onnx"
        const val MODEL_VERSION = "docquadedge384-v2.5-candidate-08816cf1"
        const val INPUT_SIZE = 384
        /**
         * The mask grid is a quarter of the 384 input side.
         */
        const val MASK_DIMENSION = 96

        /**
         * Any failure while extracting the model, building the session or reading its input name
         * gives null.
         */
        fun create(context: Context, threads: Int = 2): OnnxPageDetector? = try {
            val file = prepareModelFile(context) ?: return null
            val environment = OrtEnvironment.getEnvironment()
            // The session options are closed by use once the session exists.
            val session = OrtSession.SessionOptions().use { options ->
                options.setIntraOpNumThreads(threads)
                options.setOptimizationLevel(OrtSession.SessionOptions.OptLevel.ALL_OPT)
                environment.createSession(file.absolutePath, options)
            }
            val inputName = session.inputNames.firstOrNull() ?: return null
            Log.i(TAG, "onnx model loaded version=$MODEL_VERSION input=$inputName")
            Log.i(TAG, "onnx outputs=${session.outputNames.joinToString()}")
            // Logging the input info is wrapped so that a failure there does not stop the detector
            // from being created.
            runCatching { session.inputInfo[inputName]?.let { Log.i(TAG, "onnx input_info=$it") } }
            OnnxPageDetector(environment, session, inputName)
        } catch (throwable: Throwable) {
            Log.w(TAG, "onnx model load failed: ${throwable.message}")
            null
        }

        private fun prepareModelFile(context: Context): File? = try {
            val file = File(context.filesDir, MODEL_ASSET)
            // The declared length of the packed asset is the expected size; openFd throws for
            // compressed assets, and this function then returns null.
            val expected = context.assets.openFd(MODEL_ASSET).use { it.declaredLength }
            // Copies again when the file is missing or its size differs, using a 262,144-byte
            // buffer.
            if (!file.exists() || file.length() != expected) {
                context.assets.open(MODEL_ASSET).use { input ->
                    file.outputStream().use { output -> input.copyTo(output, 1 shl 18) }
                }
                Log.i(TAG, "model extracted bytes=${file.length()}")
            }
            file
        } catch (throwable: Throwable) {
            Log.w(TAG, "model extract failed: ${throwable.message}")
            null
        }
    }
}
