/*
 * View contract for paper screens, receiving the paper configuration, a group record and the paper
 * IDs, each as its own entity, plus a hide-loading call.
 */
package app.view

import com.garvivex.common.base.IBaseView
import com.garvivex.learneasy.entity.GroupRecordEntity
import com.garvivex.learneasy.entity.PaperConfig
import com.garvivex.learneasy.entity.PaperIdsEntity

interface PaperView : IBaseView {
    /**
     * 显示试卷配置
     */
    fun showPaperConfig(paperConfigList: PaperConfig)

    /**
     * 显示组合ID
     */
    fun showGroupRecord(groupRecordEntity: GroupRecordEntity)

    /**
     * 显示卷子ID
     */
    fun showPaperIds(paperIds: PaperIdsEntity)

    /**
     * 隐藏试卷加载
     */
    fun hidePaperLoading()

}
