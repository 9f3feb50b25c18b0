/*
 * Static helpers that build a PopupWindowDialog in a chosen mode, attach the caller's listener,
 * show it and return it so the caller keeps a handle on it. The string-resource overloads resolve
 * their text through the Activity and delegate to the String versions, so each dialog setup lives
 * in one place. Most helpers show the dialog before attaching the listener. The dialog reads its
 * listener only when a button is pressed or it is dismissed, so callbacks still arrive in either
 * order.
 */
package com.garvivex.common.ppwindow

import android.app.Activity

class PopWindowManager {

    /**
     * These members have no JvmStatic, so Java code reaches them through
     * PopWindowManager.Companion.
     */
    companion object {
        /**
         * 创建一个输入密码的PopupWindow
         * @param context : 创建的Activity
         * @param content : 标题
         * @param listenerAdapter : 按钮的点击监听
         */
        fun createInputPwdPopupWindow(
                context: Activity,
                content: String,
                listenerAdapter: PopupWindowDialog.OnActionListener): PopupWindowDialog {
            // Input mode hides the message line and writes content into the title slot, so here
            // content acts as the heading.
            val popupWindowDialog = PopupWindowDialog(PopupWindowDialog.Mode.INPUT_PWD, context, content)
            // Here the listener is attached before show, while the other helpers attach it
            // afterwards; both orders deliver callbacks.
            popupWindowDialog.setOnActionListener(listenerAdapter)
            popupWindowDialog.show()
            return popupWindowDialog

        }

        /**
         * 创建一个通知类型的PopupWindow
         *
         * @param context : 创建的Activity
         * @param content : 要显示的文字信息
         * @param listenerAdapter : 按钮的点击监听
         */
        fun createNotifyPopupWindow(
                context: Activity,
                content: String,
                listenerAdapter: PopupWindowDialog.OnActionListener): PopupWindowDialog {
            // MESSAGE mode keeps both Cancel and Confirm and hides the password field.
            val popupWindowDialog = PopupWindowDialog(PopupWindowDialog.Mode.MESSAGE, context, content)
            popupWindowDialog.show()
            popupWindowDialog.setOnActionListener(listenerAdapter)
            return popupWindowDialog
        }

        /**
         * 创建一个类型PopupWindow
         *
         * @param mode            : 要展示的类型，从mode枚举列表中选择
         * @param context         : 创建的Activity
         * @param content         : 要显示的文字信息
         * @param listenerAdapter : 按钮的点击监听
         */
        fun createPopupWindow(
                mode: PopupWindowDialog.Mode,
                context: Activity,
                content: String,
                listenerAdapter: PopupWindowDialog.OnActionListener): PopupWindowDialog {
            // Any Mode is accepted. No title is passed, so the layout's own title text stays.
            val dialog = PopupWindowDialog(mode, context, content)
            dialog.show()
            dialog.setOnActionListener(listenerAdapter)
            return dialog

        }


        /**
         * 创建一个只有文字信息和单个操作按钮的PopupWindow
         * @param context : 创建的Activity
         * @param content : 要显示的文字信息
         * @param listenerAdapter : 按钮的点击监听
         */
        fun createSinglePopupWindow(
                context: Activity,
                content: String,
                listenerAdapter: PopupWindowDialog.OnActionListener): PopupWindowDialog {
            // MESSAGE_SINGLE hides Cancel and the divider and relabels Confirm from a string
            // resource.
            val dialog = PopupWindowDialog(PopupWindowDialog.Mode.MESSAGE_SINGLE, context, content)
            dialog.show()
            dialog.setOnActionListener(listenerAdapter)
            return dialog
        }


        /**
         * 创建一个输入密码的PopupWindow
         * @param context : 创建的Activity
         * @param stringResId : content 内容环境中定义字符串资源的id
         * @param listenerAdapter : 按钮的点击监听
         */
        fun createInputPwdPopupWindow(
                context: Activity,
                stringResId: Int,
                listenerAdapter: PopupWindowDialog.OnActionListener): PopupWindowDialog {
            // getString throws Resources.NotFoundException if the id is not a string resource.
            val content = context.getString(stringResId)
            return createInputPwdPopupWindow(context, content, listenerAdapter)
        }

        /**
         * 创建一个通知类型的PopupWindow
         *
         * @param context : 创建的Activity
         * @param contentStringId : 要显示的文字信息在string.xml中的id
         * @param listenerAdapter : 按钮的点击监听
         */
        fun createNotifyPopupWindow(
                context: Activity,
                contentStringId: Int,
                listenerAdapter: PopupWindowDialog.OnActionListener): PopupWindowDialog {
            val content = context.getString(contentStringId)
            return createNotifyPopupWindow(context, content, listenerAdapter)
        }

        /**
         * 创建一个只有文字信息和单个操作按钮的PopupWindow
         * @param context : 创建的Activity
         * @param title : 标题
         * @param content : 要显示的文字信息
         * @param listenerAdapter : 按钮的点击监听
         */
        fun createSinglePopupWindow(
                context: Activity,
                title: String,
                content: String,
                listenerAdapter: PopupWindowDialog.OnActionListener): PopupWindowDialog {
            // A non-empty title replaces the layout's title text; an empty one leaves it
            // unchanged.
            val dialog = PopupWindowDialog(PopupWindowDialog.Mode.MESSAGE_SINGLE, context, content, title)
            dialog.show()
            dialog.setOnActionListener(listenerAdapter)
            return dialog
        }


    }
}
