/*
 * Hosts an EraseView editor that loads a bitmap from the path held by EraseBitmapActivity, lets
 * the user pick one of six eraser modes, and saves the edited result as a JPEG in the cache
 * directory. The chosen mode is read from and written to Sp.eraserMode, and the six selector
 * images keep at most one highlighted to match it. Callbacks from the editor enable or disable the
 * activity's undo and redo buttons as its history changes. The activity flags a pending reload
 * through setNeedReload, which takes effect when this fragment is shown again, and touched records
 * whether the editor was touched since it was last shown.
 */
package com.garvivex.learneasy.ui.fragment

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import com.blankj.utilcode.util.ImageUtils
import com.garvivex.common.base.BaseFragment
import com.garvivex.common.utils.Sp
import com.garvivex.learneasy.R
import com.garvivex.learneasy.ui.activity.EraseBitmapActivity
import com.garvivex.learneasy.widget.EraseView
import java.io.File

class EraseBitmapFragment :BaseFragment(),View.OnClickListener {
    /**
     * Set by the activity through setNeedReload and cleared by reloadBitmap; it is checked only
     * when the fragment becomes visible again.
     */
    private var needReload = false
    /**
     * Becomes true on any touch of the editor and is reset each time the fragment is shown; the
     * activity reads it through getTouched.
     */
    private var touched = false
    override fun initView() {
        super.initView()
        requireView().findViewById<ImageView>(R.id.iv_edit_width1)
            .setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_edit_width2)
            .setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_edit_width3)
            .setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_edit_width4)
            .setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_edit_width5)
            .setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_edit_rect)
            .setOnClickListener(this)
        // Stored modes 1 to 5 map to the width1 to width5 selectors and 6 maps to the rect
        // selector, and the same number goes to setPaintWidth. Any other value highlights no
        // selector but is still passed to the editor.
        val width = Sp.eraserMode
        requireView().findViewById<EraseView>(R.id.editor).setPaintWidth(width)
        when(width){
            1->{
                requireView().findViewById<ImageView>(R.id.iv_edit_width1) .isSelected = true
            }
            2->{ requireView().findViewById<ImageView>(R.id.iv_edit_width2) .isSelected = true}
            3->{ requireView().findViewById<ImageView>(R.id.iv_edit_width3) .isSelected = true}
            4->{ requireView().findViewById<ImageView>(R.id.iv_edit_width4) .isSelected = true}
            5->{ requireView().findViewById<ImageView>(R.id.iv_edit_width5) .isSelected = true}
            6->{ requireView().findViewById<ImageView>(R.id.iv_edit_rect) .isSelected = true}
        }
        // The editor reports when its undo or redo history becomes non-empty or empty, and each
        // callback toggles the matching button. The cast means this fragment must be hosted by
        // EraseBitmapActivity.
        requireView().findViewById<EraseView>(R.id.editor).setOnEditStateChangeListener(object : EraseView.EditStateListener {
            override fun onRedoAvailable() {
              (requireActivity() as EraseBitmapActivity).findViewById<ImageButton>(R.id.tv_edit_redo).isEnabled = true
            }

            override fun onUndoAvailable() {
                (requireActivity() as EraseBitmapActivity).findViewById<ImageButton>(R.id.tv_edit_undo).isEnabled = true
            }

            override fun onRedoEmpty() {
                (requireActivity() as EraseBitmapActivity).findViewById<ImageButton>(R.id.tv_edit_redo).isEnabled = false
            }

            override fun onUndoEmpty() {
                (requireActivity() as EraseBitmapActivity).findViewById<ImageButton>(R.id.tv_edit_undo).isEnabled = false
            }
        })
        // Remember that the user has drawn on the editor; the touch itself is not consumed
        requireView().findViewById<EraseView>(R.id.editor).setOnTouchListener { _, _ ->
            touched = true
            false
        }
        // Loads the image from the activity's current file path into the editor, which by now has
        // its paint width and listeners set, and clears needReload.
        reloadBitmap()
    }
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_edit_width1 ,R.id.iv_edit_width2 ,R.id.iv_edit_width3
            , R.id.iv_edit_width4 , R.id.iv_edit_width5 ,R.id.iv_edit_rect-> selectWidth(v)
            else -> {}
        }
    }
    /**
     * Clears all six selectors first so that only the tapped one stays highlighted, then applies
     * and persists its mode. For example, tapping iv_edit_width3 sets paint width 3 and
     * Sp.eraserMode to 3, which initView restores the next time the view is created.
     */
    private fun selectWidth(view: View){
        requireView().findViewById<ImageView>(R.id.iv_edit_width1) .isSelected = false
        requireView().findViewById<ImageView>(R.id.iv_edit_width2) .isSelected = false
        requireView().findViewById<ImageView>(R.id.iv_edit_width3) .isSelected = false
        requireView().findViewById<ImageView>(R.id.iv_edit_width4) .isSelected = false
        requireView().findViewById<ImageView>(R.id.iv_edit_width5) .isSelected = false
        requireView().findViewById<ImageView>(R.id.iv_edit_rect) .isSelected = false
        when(view.id){
            R.id.iv_edit_width1 ->{
                requireView().findViewById<ImageView>(R.id.iv_edit_width1) .isSelected = true
                requireView().findViewById<EraseView>(R.id.editor).setPaintWidth(1)
                Sp.eraserMode = 1
            }
            R.id.iv_edit_width2 ->{
                requireView().findViewById<ImageView>(R.id.iv_edit_width2) .isSelected = true
                requireView().findViewById<EraseView>(R.id.editor).setPaintWidth(2)
                Sp.eraserMode = 2
            }
            R.id.iv_edit_width3 ->{
                requireView().findViewById<ImageView>(R.id.iv_edit_width3) .isSelected = true
                requireView().findViewById<EraseView>(R.id.editor).setPaintWidth(3)
                Sp.eraserMode = 3
            }
            R.id.iv_edit_width4 ->{
                requireView().findViewById<ImageView>(R.id.iv_edit_width4) .isSelected = true
                requireView().findViewById<EraseView>(R.id.editor).setPaintWidth(4)
                Sp.eraserMode = 4
            }
            R.id.iv_edit_width5 ->{
                requireView().findViewById<ImageView>(R.id.iv_edit_width5) .isSelected = true
                requireView().findViewById<EraseView>(R.id.editor).setPaintWidth(5)
                Sp.eraserMode = 5
            }
            R.id.iv_edit_rect ->{
                requireView().findViewById<ImageView>(R.id.iv_edit_rect) .isSelected = true
                requireView().findViewById<EraseView>(R.id.editor).setPaintWidth(6)
                Sp.eraserMode = 6
            }

        }
    }
    fun saveBitmap(){
      // The millisecond timestamp prefix gives each save a new file name, so an earlier export in
      // the cache directory is not overwritten.
      val file = File( requireContext().applicationContext.cacheDir,System.currentTimeMillis().toString()+"eraser.jpg")
        // JPEG stores no alpha channel, so any transparency the erasing produced is not kept in
        // the saved file.
        ImageUtils.save(requireView().findViewById<EraseView>(R.id.editor).getOutputBitmap() , file, Bitmap.CompressFormat.JPEG)
        (requireActivity() as EraseBitmapActivity) .setFilePath(file.absolutePath)
    }
    fun undo(){
        requireView().findViewById<EraseView>(R.id.editor).redo()
    }
    fun reloadBitmap(){
        // ImageUtils.getBitmap decodes the file synchronously on the calling thread, using
        // whatever path the activity holds at this moment.
        requireView().findViewById<EraseView>(R.id.editor).setBitmap(ImageUtils.getBitmap((requireActivity() as EraseBitmapActivity).getFilePath()))
        needReload = false
    }
    fun setNeedReload(needReload:Boolean){
        this.needReload = needReload
    }
    fun redo(){
        requireView().findViewById<EraseView>(R.id.editor).undo()
    }

    /**
     * Lets the activity check whether the user touched the editor since the fragment was last
     * shown.
     */
    fun getTouched(): Boolean {
        return touched
    }
    override fun bizError(message: String, code: Int) {
    }

    override fun getLayoutId(): Int {
       return R.layout.fragment_erase_bitmap
    }

    override fun getTitleText(): String? {
         return null
    }

    override fun hasToolbar(): Boolean {
        return  false
    }
    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Runs when a fragment transaction hides or shows this fragment. When it is shown, a pending
     * reload is applied and touched is reset, so touches are counted again from that point.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(!hidden){
            if(needReload){
                reloadBitmap()
            }
            touched = false
        }
    }

}
