package com.garvivex.smartcropperlib.ai

import android.content.Context
import android.graphics.Bitmap
import android.os.SystemClock
import java.nio.ByteBuffer
import org.tensorflow.lite.gpu.CompatibilityList
import org.tensorflow.lite.support.common.ops.NormalizeOp
import org.tensorflow.lite.support.image.ImageProcessor
import org.tensorflow.lite.support.image.TensorImage
import org.tensorflow.lite.support.image.ops.ResizeOp
import org.tensorflow.lite.support.model.Model

/**
 * Class responsible to run the Image Classification model.
 */
class ImageClassifierHelper(
    var threshold: Float = 0.5f,
    var numThreads: Int = 2,
    var maxResults: Int = 3,
    var currentDelegate: Int = 0,
    var currentModel: Int = 0,
    val context: Context,
) {

    private var model:Model? = null
    private lateinit var imageProcessor: ImageProcessor

    init {
        setupImageClassifier()
    }

    // Initialize Image classification model
    private fun setupImageClassifier() {
        // The thread count is fixed at 2; numThreads, currentDelegate and currentModel are not
        // read during setup.
        val optionsBuilder = Model.Options.Builder().setNumThreads(2)

        // Uses the GPU only when the compatibility list reports support; otherwise the default
        // device is used.
        val useGpu = CompatibilityList().isDelegateSupportedOnThisDevice
        if (useGpu) {
            optionsBuilder.setDevice(Model.Device.GPU)
        }

        val modelOptions = optionsBuilder.build()

        model =  Model.createModel(context, "model.tflite", modelOptions)

        // Inputs are resized to 224x224, the space that BitmapCropUtils scales back from.
        imageProcessor =
            ImageProcessor.Builder()
                .add(ResizeOp(224, 224, ResizeOp.ResizeMethod.BILINEAR))
                .add(NormalizeOp(0f, 255f))
                .build()

    }

    // Run the Image classification model.

    fun classify(image: Bitmap, rotation: Int):FloatArray {
        var inferenceTime = SystemClock.uptimeMillis()

        // Preprocess the image and convert it into a TensorImage for classification.
        val tensorImage = imageProcessor.process(TensorImage.fromBitmap(image))
        // One batch row of 9 floats, bound to output index 0.
        val results = mapOf(0 to Array(1) { FloatArray(9) })

        // Create input as Byte buffer
        val inputs = arrayOf(tensorImage.buffer)

        // When model is null, inference is skipped and results stay all zero.
        model?.run(inputs as Array<Any>, results)


        val f = (results[0] as Array<*>)[0] as FloatArray
        val s = FloatArray(8)
        // f[0] gates the result, f[1..8] hold four (y, x) points
        if(f[0]>0.5f){
            s[0] = f[1]
            s[1] = f[2]
            s[2] = f[3]
            s[3] = f[4]
            s[4] = f[5]
            s[5] = f[6]
            s[6] = f[7]
            s[7] = f[8]
        }
        // Returns four (y, x) pairs in model order, or all zeros when the gate fails.
        return s
    }

    fun classifyToBitmap(image: Bitmap):Bitmap{
        var inferenceTime = SystemClock.uptimeMillis()

        // Preprocess the image and convert it into a TensorImage for classification.
        val tensorImage = imageProcessor.process(TensorImage.fromBitmap(image))
        val results = mapOf(0 to Array(1) { FloatArray(9) })

        // Create input as Byte buffer
        val inputs = arrayOf(tensorImage.buffer)

        model?.run(inputs as Array<Any>, results)


        val f = (results[0] as Array<*>)[0] as FloatArray
        val s = FloatArray(8)
        // f[0] gates the result, f[1..8] hold four (y, x) points
        if(f[0]>0.5f){
            s[0] = f[1]
            s[1] = f[2]
            s[2] = f[3]
            s[3] = f[4]
            s[4] = f[5]
            s[5] = f[6]
            s[6] = f[7]
            s[7] = f[8]
        }
        // Without a detected document the input image is returned uncropped.
        if (f[0] <= 0.5f) return image
        // Recycles image.
        return BitmapCropUtils.crop(image,s)
    }

    fun clearImageClassifier() {
        model?.close()
        model = null
    }


    companion object {
        const val DELEGATE_CPU = 0
        const val DELEGATE_GPU = 1
        const val DELEGATE_NNAPI = 2
        const val MODEL_MOBILENETV1 = 0
        const val MODEL_EFFICIENTNETV0 = 1
        const val MODEL_EFFICIENTNETV1 = 2
        const val MODEL_EFFICIENTNETV2 = 3

        private const val TAG = "ImageClassifierHelper"
    }

    interface ClassifierListener {
        fun onError(error: String)
        fun onResults(
            results: List<Classifications>?,
            inferenceTime: Long
        )
    }
}
