/*
 * Shows a PopupDialog for a PopupSus and carries out its Action when the user confirms. Confirm
 * dismisses the popup and then runs handleAction. Close only dismisses. The caller's dismiss
 * callback is driven by the dialog's onDismiss hook. handleAction opens the login screen instead
 * when the action needs login and no token is stored. showPopupSafely moves the whole flow onto
 * the UI thread.
 */
package app.learn

import android.app.Activity
import android.content.Intent
import android.text.TextUtils

import app.dialog.PopupDialog

import com.garvivex.common.utils.Sp
import com.garvivex.learneasy.entity.Action
import com.garvivex.learneasy.entity.PopupSus
import com.garvivex.learneasy.ui.activity.LoginActivity
import com.garvivex.learneasy.utils.ActionManager

/**
 * SUS弹窗动作处理器
 * 负责根据PopupSus中的Action对象执行相应的操作
 */
class SusPopupLauncher {
    companion object {
        /**
         * 显示并处理SUS弹窗
         * @param activity 当前Activity
         * @param component SUS弹窗组件对象
         * @param dismissListener 弹窗关闭回调
         */
        fun showPopup(activity: Activity, component: PopupSus, dismissListener: () -> Unit) {
            // 创建弹窗对象
            val popup = PopupDialog(activity, component)
            popup.setPopupListener(object : PopupDialog.PopupActionListener {
                override fun onConfirm() {
                    popup.dismiss()
                    // 获取弹窗对应的action
                    val action = component.action
                    // 处理动作
                    handleAction(action, activity)
                }
                
                override fun close() {
                    popup.dismiss()
                }
                
                // The caller's callback is tied to this dialog hook rather than to confirm or
                // close, so neither button path calls it directly.
                override fun onDismiss() {
                    dismissListener()
                }
            })
            // 显示弹窗
            popup.show()
        }

        /**
         * 根据Action对象执行操作
         * @param action Action对象
         * @param activity 当前Activity
         */
        fun handleAction(action: Action, activity: Activity) {
            // 判断是否需要登录
            val needLogin = action.needLogin
            // A null or empty token counts as logged out, because TextUtils.isEmpty accepts null.
            val isEmpty = TextUtils.isEmpty(Sp.loginToken)
            if (needLogin && isEmpty) {
                // 如果需要登录但未登录，跳转到登录界面
                val intent = Intent(activity, LoginActivity::class.java)
                // Nothing here stores the action, so after logging in the user must trigger it
                // again.
                activity.startActivity(intent)
                return
            }
            
            // 将action传递给 ActionManager
            ActionManager.openAction(activity,action)            
        }
        
        /**
         * 在UI线程中显示弹窗
         * @param component SUS弹窗组件
         * @param activity 当前Activity
         * @param dismissListener 弹窗关闭回调
         */
        fun showPopupSafely(component: PopupSus, activity: Activity, dismissListener: () -> Unit) {
            // runOnUiThread runs the block at once when already on the UI thread and posts it
            // otherwise, so this can be called from background callbacks.
            activity.runOnUiThread {
                showPopup(activity, component, dismissListener)
            }
        }
    }
}
