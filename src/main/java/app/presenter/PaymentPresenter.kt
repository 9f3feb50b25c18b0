/*
 * Backs the payment screen. It loads the user's centre details, loads the product list for an
 * optional product type, and requests an Alipay order for a chosen product. Each method checks
 * that the view is attached, runs its request through RxSchedulers.request with the view's
 * context, and passes the subscription to addDisposable. The centre request shows no loading and
 * builds its observer with false as the second argument. On an error it hides the order list. The
 * product and order requests show loading first and use the default observer.
 */
package app.presenter

import app.view.CentreOrderView
import com.garvivex.common.base.IPresenter
import com.garvivex.common.net.RxSchedulers
import com.garvivex.common.rx.scheduler.BaseObsrver
import com.garvivex.learneasy.base.BasePresenter
import com.garvivex.learneasy.entity.MyCentreEntity
import com.garvivex.learneasy.entity.OrderEntity
import com.garvivex.learneasy.entity.ProductV2Entity

/**
 * PaymentPresenter 类负责处理与支付相关的业务逻辑
 */
class PaymentPresenter : BasePresenter<CentreOrderView>(), IPresenter<CentreOrderView> {

    /**
     * 加载个人中心信息
     */
    fun loadMyOrderList() {
        checkViewAttached()
        apiService.getMyCentre()
            .compose(RxSchedulers.request(view!!.getContext()))
            ?.subscribeWith(object : BaseObsrver<MyCentreEntity>(view!!, false) {
                override fun onSuccess(info: MyCentreEntity?) {
                    // A null body is skipped instead of forwarded, unlike the other callbacks in
                    // this class, which use info!!.
                    if (info != null) {
                        view?.showCentreDetail(info)
                    }
                }

                // Neither code nor msg is used; every failure leads to the same result, hiding the
                // order list.
                override fun onError(code: Int, msg: String?) {
                    view?.hideOrderList()
                }
            })?.let { addDisposable(it) }

    }


    /**
     * 加载产品列表
     * @param productType 产品类型（可选）
     */
    fun loadProductList(productType: String?) {
        checkViewAttached()
        view?.showLoading()
        apiService.getProductList(productType)
            .compose(RxSchedulers.request(view!!.getContext()))
            ?.subscribeWith(object : BaseObsrver<ProductV2Entity>(view!!) {
                override fun onSuccess(info: ProductV2Entity?) {
                    view?.showProductList(info!!)
                }
            })?.let { addDisposable(it) }
    }


    /**
     * 请求支付宝订单
     * @param productId 产品ID
     * @param payMethod 支付方式
     */
    fun requestAlipayOrder(productId: Int, payMethod: String, isVip: Boolean) {
        checkViewAttached()
        view?.showLoading()
        apiService.getAlipayOrder(productId, payMethod)
            .compose(RxSchedulers.request(view!!.getContext()))
            ?.subscribeWith(object : BaseObsrver<OrderEntity>(view!!) {
                override fun onSuccess(info: OrderEntity?) {
                    // isVip is never sent to the server; it only travels from the caller to the
                    // view alongside the order.
                    view?.showOrder(info!!, isVip)
                }
            })?.let { addDisposable(it) }
    }

}
