/*
 * Drives a countdown on a TextView. Each tick blocks clicks and writes the whole seconds left.
 * When time runs out, the view is enabled again with a resend text. The changeColor flag picks
 * between a grey seconds label and a bracketed label, and decides whether theme colour and size
 * come back on finish. The view must be non-null whenever the timer fires.
 */
package app.countdown

import android.os.CountDownTimer
import android.widget.TextView
import com.garvivex.learneasy.R

class CodeCountDownTimer(
    millisInFuture: Long,
    countDownInterval: Long,
    private var textView: TextView?,
    private var changeColor: Boolean
) : CountDownTimer(millisInFuture, countDownInterval) {

    /**
     * Set through setSendAgainMode and read only in the changeColor branch of onTick.
     */
    private var sendAgainMode = false
    fun setSendAgainMode(sendAgainMode:Boolean){
        this.sendAgainMode = sendAgainMode
    }
    override fun onFinish() {
        //验证码失效
        //1.验证码失效  重新发送
        //验证码失效，重新发送
        textView!!.text = textView!!.context.resources.getString(R.string.common_txt_code_resend_two)
        //重新获取验证码
        //重新获取验证码
        textView!!.isEnabled = true
        // Only in changeColor mode are the theme colour, 14sp size and clickability restored,
        // undoing the grey that onTick applied.
        if (changeColor) {
            textView!!.setTextColor(textView!!.context.resources.getColor(R.color.common_theme_blue))
            textView!!.textSize = 14f
            textView!!.isClickable = true
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        //修改颜色显示

        //修改颜色显示
        textView!!.isClickable = false
        if (changeColor) {
            textView!!.setTextColor(textView!!.context.resources.getColor(R.color.common_light_grey))
            // Seconds come from integer division, so 59400 ms left shows as 59.
            if (sendAgainMode) {
                textView?.let {
                    it.text =
                        (millisUntilFinished / 1000).toString() + it.context.resources.getString(R.string.common_txt_code_again_after_second)
                }
            } else {
                textView?.let {
                    it.text =
                        (millisUntilFinished / 1000).toString() + it.context.resources.getString(R.string.common_txt_code_again_after_second)
                }
            }
        } else {
            // Without changeColor, the seconds go between the two bracket string resources and the
            // colour is left alone.
            textView?.let {
                it.text = it.context.resources.getString(R.string.recommend_txt_dynamic_left_bracket)
                    .plus(millisUntilFinished / 1000)
                    .plus(textView!!.context.resources.getString(R.string.recommend_txt_right_bracket))
            }
        }

    }

    companion object

}
