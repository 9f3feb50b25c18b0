/*
 * View contract receiving camera mode data, app configuration and a Boolean harmony flag for the
 * screen to apply.
 */
package app.view

import com.garvivex.common.base.IBaseView
import com.garvivex.learneasy.entity.AppConfigEntity
import com.garvivex.learneasy.entity.CameraModeEntity

interface CameraModeView:IBaseView {
    fun showCameraMode(list: CameraModeEntity)

    fun setHarmonyMode(harmony: Boolean)

    fun showAppConfig(appConfigEntity: AppConfigEntity)
}
