package app.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.garvivex.common.utils.Sp
import com.garvivex.learneasy.basic.BasicMemberProductActivity
import com.garvivex.learneasy.ui.activity.UnifiedVipProductActivity

/**
 * Routes to the VIP product screen of the current member mode and answers whether the user holds
 * that membership. The choice follows ActionManager's "cashier" page.
 */
object VipRouter {
    fun isVip(): Boolean = if (Sp.basicMemberMode) Sp.basicMemberVip else Sp.vip

    fun startProductActivity(context: Context) {
        val cls = if (Sp.basicMemberMode) BasicMemberProductActivity::class.java else UnifiedVipProductActivity::class.java
        val intent = Intent(context, cls)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
