/*
 * Hosts two image-editing fragments, one for cropping and one for erasing, in a single frame and
 * lets the user switch between them with two tabs. It returns an edited file path to the caller as
 * the result. switchFragment hides or adds fragments so that each keeps its state across switches.
 * Switching away from a fragment with touched edits asks whether to save them first. Back and
 * confirm both go through the same save-then-return path. The returned path is held in filePath,
 * which the extras seed and setFilePath can replace.
 */
package com.garvivex.learneasy.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.dialog.DialogCallback
import app.dialog.showSpannableContentDialog
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseActivity
import com.garvivex.learneasy.ui.fragment.CropImageFragment
import com.garvivex.learneasy.ui.fragment.EraseBitmapFragment

class EraseBitmapActivity : LnBaseActivity(), View.OnClickListener {
    /**
     * Both fragments are lateinit and created only in initView, so onBackPressed and onClick must
     * not run before initView.
     */
    private lateinit var eraseBitmapFragment: EraseBitmapFragment

    private lateinit var cropImageFragment: CropImageFragment
    /**
     * Replaces the path that confirm sends back in the result. getFilePath exposes the current
     * value to code holding this activity.
     */
    fun setFilePath(absolutePath: String) {
        filePath = absolutePath
    }

    fun getFilePath(): String? {
        return filePath
    }

    /**
     * The fragment last passed to switchFragment. While it is null, switchFragment takes the
     * replace branch.
     */
    private var currentFragment: Fragment? = null
    private var filePath: String? = null//抠图后的文件路径

    /**
     * On the first call currentFragment is null, so the frame's content is replaced. Later calls
     * with a different fragment hide the current one and show the target, adding the target first
     * if it is not yet attached. For example, going crop, then eraser, then crop replaces, then
     * adds eraser, then only hides and shows. Passing the fragment that is already current falls
     * into the replace branch again.
     */
    private fun switchFragment(to: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        if (currentFragment != null && currentFragment != to) {
            if (to.isAdded) {
                transaction.hide(currentFragment!!).show(to)
            } else {
                transaction.add(findViewById<FrameLayout>(R.id.frame).id, to).hide(currentFragment!!).show(to)
            }
        } else {
            transaction.replace(findViewById<FrameLayout>(R.id.frame)!!.id, to).show(to)
        }
        transaction.commit()
        currentFragment = to
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_erase_bitmap
    }

    override fun getTitleText(): String? {
        return null
    }

    /**
     * Reads the caller's extras. An index of 0 opens the crop tab and any other value opens the
     * eraser tab. needClassify goes only to the crop fragment, and the erase fragment is always
     * built with needUpload false.
     */
    override fun initView() {
        filePath = intent.getStringExtra("filePath")
        val erase: Int = intent.getIntExtra("index", 0)
        val needClassify: Boolean = intent.getBooleanExtra("needClassify", false)
        eraseBitmapFragment = EraseBitmapFragment().apply {
            arguments = Bundle().apply {
                putBoolean("needUpload", false)
            }
        }
        cropImageFragment = CropImageFragment().apply {
            arguments = Bundle().apply {
                putString("filePath", filePath)
                putBoolean("needClassify", needClassify)
            }
        }
        val btnUndo: ImageButton = findViewById(R.id.tv_edit_undo)
        val btnRedo: ImageButton = findViewById(R.id.tv_edit_redo)
        // Both buttons start disabled. Nothing in this class enables them.
        btnUndo.setEnabled(false)
        btnRedo.setEnabled(false)
        findViewById<TextView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_crop).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_eraser).setOnClickListener(this)
        findViewById<ImageButton>(R.id.tv_edit_undo).setOnClickListener(this)
        findViewById<ImageButton>(R.id.tv_edit_redo).setOnClickListener(this)
        // The starting tab is chosen by simulating a click, so the same selection code runs.
        // Neither tab is selected yet, so the early return in onClick does not fire.
        if (erase == 0) {
            findViewById<TextView>(R.id.tv_crop).callOnClick()
        } else {
            findViewById<TextView>(R.id.tv_eraser).callOnClick()
        }
    }

    override fun onBackPressed() {
        // With touched edits in either fragment, a dialog decides the outcome. onConfirm finishes
        // without setting a result. onCancel runs the confirm handler, which saves and returns
        // RESULT_OK. With no touched edits, the activity finishes directly.
        if (cropImageFragment.isTouched() || eraseBitmapFragment.getTouched()) {
            showSpannableContentDialog(
                "提示",
                "是否保存当前修改？",
                "取消",
                "保存",
                null,
                object : DialogCallback {
                    override fun onConfirm() {
                        finish()
                    }

                    override fun onCancel() {
                        findViewById<TextView>(R.id.tv_confirm).callOnClick()
                    }

                })
        } else {
            finish()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_edit_undo -> {
                eraseBitmapFragment.redo()
            }

            R.id.tv_edit_redo -> {
                eraseBitmapFragment.undo()
            }

            R.id.iv_back -> {
                onBackPressed()
            }

            R.id.tv_eraser -> {
                // Tapping the tab that is already active does nothing. This keeps switchFragment
                // from being called with the current fragment.
                if (findViewById<TextView>(R.id.tv_eraser).isSelected) return
                // Unsaved crop edits trigger a prompt. Both answers switch to the eraser. Only
                // onCancel saves the crop first, and only when the crop fragment is attached.
                if (cropImageFragment.isTouched()) {
                    showSpannableContentDialog(
                        "提示",
                        "是否保存当前修改？",
                        "取消",
                        "保存",
                        null,
                        object : DialogCallback {
                            override fun onConfirm() {
                                findViewById<TextView>(R.id.tv_eraser).isSelected = true
                                findViewById<TextView>(R.id.tv_crop).isSelected = false
                                findViewById<LinearLayout>(R.id.ll_eraser_undo).visibility = View.VISIBLE
                                eraseBitmapFragment.setNeedReload(true)
                                switchFragment(eraseBitmapFragment)
                            }

                            override fun onCancel() {
                                findViewById<TextView>(R.id.tv_eraser).isSelected = true
                                findViewById<TextView>(R.id.tv_crop).isSelected = false
                                findViewById<LinearLayout>(R.id.ll_eraser_undo).visibility = View.VISIBLE
                                if (cropImageFragment.isAdded) {
                                    cropImageFragment.saveCroppedImage()
                                }
                                eraseBitmapFragment.setNeedReload(true)
                                switchFragment(eraseBitmapFragment)
                            }

                        })
                } else {
                    findViewById<TextView>(R.id.tv_eraser).isSelected = true
                    findViewById<TextView>(R.id.tv_crop).isSelected = false
                    findViewById<LinearLayout>(R.id.ll_eraser_undo).visibility = View.VISIBLE
                    eraseBitmapFragment.setNeedReload(true)
                    switchFragment(eraseBitmapFragment)
                }
            }

            // Mirrors the eraser branch with the roles swapped. It checks the erase fragment's
            // touch state, saves its bitmap on onCancel, and hides the undo/redo row.
            R.id.tv_crop -> {
                if (findViewById<TextView>(R.id.tv_crop).isSelected) return
                if (eraseBitmapFragment.getTouched()) {
                    showSpannableContentDialog(
                        "提示",
                        "是否保存当前修改？",
                        "取消",
                        "保存",
                        null,
                        object : DialogCallback {
                            override fun onConfirm() {
                                findViewById<TextView>(R.id.tv_eraser).isSelected = false
                                findViewById<TextView>(R.id.tv_crop).isSelected = true
                                findViewById<LinearLayout>(R.id.ll_eraser_undo).visibility = View.GONE
                                cropImageFragment.setNeedReload(true)
                                switchFragment(cropImageFragment)
                            }

                            override fun onCancel() {
                                findViewById<TextView>(R.id.tv_eraser).isSelected = false
                                findViewById<TextView>(R.id.tv_crop).isSelected = true
                                findViewById<LinearLayout>(R.id.ll_eraser_undo).visibility = View.GONE
                                if (eraseBitmapFragment.isAdded) {
                                    eraseBitmapFragment.saveBitmap()
                                }
                                cropImageFragment.setNeedReload(true)
                                switchFragment(cropImageFragment)
                            }

                        })
                } else {
                    findViewById<TextView>(R.id.tv_eraser).isSelected = false
                    findViewById<TextView>(R.id.tv_crop).isSelected = true
                    findViewById<LinearLayout>(R.id.ll_eraser_undo).visibility = View.GONE
                    cropImageFragment.setNeedReload(true)
                    switchFragment(cropImageFragment)
                }

            }

            // Saves only the fragment that is currently visible. The result then carries filePath
            // as it stands once that save call returns.
            R.id.tv_confirm -> run {
                //处理城图片的保存
                if (cropImageFragment.isVisible) {
                    cropImageFragment.saveCroppedImage()
                } else if (eraseBitmapFragment.isVisible) {
                    eraseBitmapFragment.saveBitmap()
                }
                val resultIntent = Intent().apply {
                    putExtra("filePath", filePath)
                }
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
            }
        }
    }
}
