package app.view

import com.garvivex.common.base.IPresenter
import com.garvivex.learneasy.entity.Box

interface PaperPrintPresenter : IPresenter<PrintView2> {
    fun getPaperPrint2(paperId: String?, templateId: Int?, aiOptimize: Boolean, imageToText: Boolean, hasFuncTemplate: Boolean)

    fun printTwoQuestion(transactionId: String, rects: List<Box>, templateId: Int, aiOptimize: Boolean, imageToText: Boolean, hasFuncTemplate: Boolean)
}
