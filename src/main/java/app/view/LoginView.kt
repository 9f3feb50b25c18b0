/*
 * View contract receiving a LoginEntity, plus a hideLogin call.
 */
package app.view

import com.garvivex.common.base.IBaseView
import com.garvivex.learneasy.entity.LoginEntity

interface LoginView:IBaseView {
    fun showLogin(loginEntity: LoginEntity)

    fun hideLogin()
}
