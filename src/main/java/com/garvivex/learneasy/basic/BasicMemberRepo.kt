/*
 * Wraps one lazily created Retrofit ApiService and exposes callback-style calls for member status,
 * paper totals, products, paper creation, similar papers, unprinted summaries and details, orders
 * and wrong-question info. Each call runs on the io scheduler and delivers on the Android main
 * thread. Both success and error go to the same callback, and failures arrive as null rather than
 * thrown. fetchMyCentre also writes vip flags into Sp, and savePaper2 reads Sp.basicMemberMode.
 */
package com.garvivex.learneasy.basic

import android.content.Context
import com.garvivex.common.net.CommonUrl
import com.garvivex.common.net.RetrofitManager
import com.garvivex.common.utils.Sp
import com.garvivex.learneasy.api.ApiService
import com.garvivex.learneasy.entity.BasicProductEntity
import com.garvivex.learneasy.entity.CuotiEntity
import com.garvivex.learneasy.entity.OrderEntity
import com.garvivex.learneasy.entity.PaperInfoEntity
import com.garvivex.learneasy.entity.ProblemConsolidationDetailEntity
import com.garvivex.learneasy.entity.ProblemConsolidationEntity
import com.garvivex.learneasy.entity.SimilarPaperListEntity
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

/** 基础会员数据访问 */
object BasicMemberRepo {

    /**
     * SYNCHRONIZED makes sure the service is created only once, even if several threads touch it
     * first at the same moment.
     */
    private val serviceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val retrofit = RetrofitManager.getRetrofit(CommonUrl.BASE_URL)
        retrofit.create(ApiService::class.java)
    }
    /**
     * Every fetch goes through this getter, so whichever call comes first builds the Retrofit
     * service.
     */
    val service: ApiService get() = serviceLazy.value

    /** 获取会员状态与授权到期时间，并写入本地会员信息 */
    fun fetchMyCentre(context: Context, callback: (isVip: Boolean, authExpire: String?) -> Unit) {
        service.getMyCentre()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ res ->
                val content = res?.content
                // A null response or null content reports not-vip with no expiry, exactly like a
                // network error, so the callback cannot tell them apart.
                if (content == null) callback(false, null)
                else {
                    // Sp is updated before the callback runs, so anything the callback starts
                    // already sees the new vip and vipLimit values.
                    Sp.vip = content.vip
                    Sp.vipLimit = content.vipLimit
                    callback(content.vip, content.authExpire)
                }
            }, { callback(false, null) })
    }

    /** 获取我的试卷总数 */
    fun fetchPaperTotal(callback: (Int?) -> Unit) {
        // Sends the same request as fetchMyCentre but only reads paperTotal and leaves Sp
        // unchanged; null can mean an error or a missing field.
        service.getMyCentre()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ res -> callback(res?.content?.paperTotal) }, { callback(null) })
    }

    /** 获取基础会员商品列表 */
    fun fetchProductList(context: Context, callback: (List<BasicProductEntity?>?) -> Unit) {
        service.getBasicMemberProductList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ res -> callback(res?.content) }, { callback(null) })
    }

    /** 创建试卷 */
    fun savePaper2(problemIds: List<String?>, courseId: Int, paperName: String, callback: (PaperInfoEntity?, String?) -> Unit) {
        // Null ids are joined as the text "null": for example ["3", null, "7"] becomes "3,null,7",
        // and an empty list becomes an empty string.
        val problemIdStr = problemIds.joinToString(",")
        // The mode is read from Sp at the moment of the call, so it must be set before a paper is
        // created.
        service.savePaper(problemIdStr, courseId, paperName, Sp.basicMemberMode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ res -> callback(res?.content, res?.errMsg) }, { callback(null, it.message) })
    }

    /** 相似试卷列表 */
    fun fetchSimilarPapers(callback: (List<SimilarPaperListEntity.Item?>?) -> Unit) {
        service.getBasicMemberSimilarPapers()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ res -> callback(res?.content?.paperList) }, { callback(null) })
    }

    /** 未打印试卷汇总 */
    fun fetchUnprinted(context: Context, callback: (ProblemConsolidationEntity?) -> Unit) {
        service.getBasicMemberUnprinted()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ res -> callback(res?.content) }, { callback(null) })
    }

    /** 未打印试卷分页明细 */
    fun fetchUnprintedDetail(
        subjectId: Int?, pageNo: Int = 1, pageSize: Int = 50,
        sortType: String = "DESC", keyword: String? = null,
        callback: (ProblemConsolidationDetailEntity?) -> Unit
    ) {
        // keyword is passed second here, not in parameter order; with the defaults this requests
        // page 1 of 50 rows sorted DESC.
        service.getBasicMemberUnprintedDetail(subjectId, keyword, pageNo, pageSize, sortType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ res -> callback(res?.content) }, { callback(null) })
    }

    /** 创建支付宝订单 */
    fun createOrder(context: Context, productId: Int, payMethod: String, callback: (OrderEntity?, String?) -> Unit) {
        // On success the server errMsg is passed alongside content, so a null order can still show
        // a reason; on failure the throwable's message is passed instead.
        service.getAlipayOrder(productId, payMethod)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ res -> callback(res?.content, res?.errMsg) }, { callback(null, it.message) })
    }

    /** 查询错题信息 */
    fun fetchFlawSweeper(callback: (CuotiEntity?) -> Unit) {
        service.flawSweeper()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ res -> callback(res?.content) }, { callback(null) })
    }
}
