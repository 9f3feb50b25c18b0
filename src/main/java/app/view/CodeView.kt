/*
 * Single-callback view contract that receives a CodeEntity for display.
 */
package app.view

import com.garvivex.common.base.IBaseView
import com.garvivex.learneasy.entity.CodeEntity

interface CodeView:IBaseView {
    /**
     * 显示验证码
     */
    fun showCode(codeEntity: CodeEntity)
}
