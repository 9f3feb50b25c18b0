/*
 * Shows the image at the path held by the host EraseBitmapActivity in a CropImageView, saves the
 * cropped result to a new cache file, and passes that path back to the activity. Every load and
 * save casts requireActivity to that activity. Once the host sets needReload, the image is
 * reloaded the next time the fragment is shown, and touched is cleared.
 */
package com.garvivex.learneasy.ui.fragment

import com.blankj.utilcode.util.ImageUtils
import com.garvivex.common.base.BaseFragment
import com.garvivex.common.utils.FileUtils
import com.garvivex.learneasy.R
import com.garvivex.learneasy.ui.activity.EraseBitmapActivity
import com.garvivex.smartcropperlib.view.CropImageView
import java.io.File

class CropImageFragment : BaseFragment(){
    private var needReload: Boolean = false
    private var touched: Boolean = false
    private var initialLoad = true

    override fun getLayoutId(): Int {
        return R.layout.fragment_crop_image
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<CropImageView>(R.id.cropImageView).setOnTouchListener { v, event ->
            touched = true // 每次触摸时更新状态
            // Returning false passes the event on to the crop view, so dragging the frame still
            // works.
            false
        }
        loadImageToCrop()
    }

    override fun bizError(message: String, code: Int) {
    }

    override fun getTitleText(): String? = null
    override fun hasToolbar(): Boolean = false

    fun saveCroppedImage() {
        val _cut = requireView().findViewById<CropImageView>(R.id.cropImageView).crop()
        // The millisecond timestamp gives each save its own file name.
        val tempFile = File(requireActivity().application.cacheDir, "${System.currentTimeMillis()}cropImage.jpg")
        FileUtils.saveBitmapToDisk(_cut, tempFile.absolutePath)
        val eraseBitmapActivity = requireActivity() as EraseBitmapActivity
        eraseBitmapActivity.setFilePath(tempFile.absolutePath) // 更新Activity中的保存变量
    }

    fun loadImageToCrop() {
        val eraseBitmapActivity = requireActivity() as EraseBitmapActivity
        val bm = ImageUtils.getBitmap(eraseBitmapActivity.getFilePath())
        // Only the first load with needClassify set uses setImageToCrop. Every later load, and
        // every load without the flag, frames the whole image.
        if (arguments?.getBoolean("needClassify", false) == true && initialLoad){
            requireView().findViewById<CropImageView>(R.id.cropImageView).setImageToCrop(bm)
            initialLoad = false;
        } else {
            requireView().findViewById<CropImageView>(R.id.cropImageView).setImageBitmap(bm)
            requireView().findViewById<CropImageView>(R.id.cropImageView).setFullImgCrop()
        }
        // Clearing the flag here keeps the next show from loading the same file again.
        needReload = false
    }

    fun setNeedReload(reload: Boolean) {
        needReload = reload
    }

    fun isTouched(): Boolean = touched

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            if (needReload) {
                loadImageToCrop()
            }
            touched = false // 表示片段变为可见时，重置触摸状态
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
