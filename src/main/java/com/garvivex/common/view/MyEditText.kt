/*
 * An EditText that keeps the cursor at the end of its text and swallows a touch-down arriving
 * under 500 ms after the previous one. Such quick repeated taps never reach the base touch
 * handling.
 */
package com.garvivex.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatEditText

/**
 * @desc: 解决输入框快速点击的bug
 */
class MyEditText: AppCompatEditText {

    private var lastTime: Long = 0 //一次按下时间
    /**
     * The nullable context is forced with !!, so a null context throws before the base constructor
     * runs.
     */
    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr)

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        // 光标始终保持在末尾
        setSelection(text!!.length)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val currentTime = System.currentTimeMillis()
            var isDoubleClick = false //是否在间隔在500ms之内
            // 连续两次时间间隔
            if ( currentTime - lastTime < 500) {
                isDoubleClick = true //有双击事件
                // A swallowed tap also restarts the window, so a steady run of taps under 500 ms
                // apart keeps being swallowed.
                lastTime = currentTime //更新双击上次按下的时间
                // 返回true，不再交给父类处理
                return isDoubleClick
            }
            lastTime = currentTime
        }
        return super.onTouchEvent(event)
    }

}
