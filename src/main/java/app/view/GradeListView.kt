package app.view

import com.github.lzyzsd.jsbridge.CallBackFunction
import com.garvivex.common.base.IBaseView
import com.garvivex.learneasy.entity.GradeEntity

interface GradeListView: IBaseView {
    /**
     * 展示读书内容
     */
    fun showGradeOptions(gradeEntityList: List<GradeEntity>)

    /**
     * Carries a CallBackFunction to answer; transactionId may be null.
     */
    fun showTransactionResult(b: Boolean, transactionId: String?, function: CallBackFunction)
}
