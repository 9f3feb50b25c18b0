package app.view

import com.garvivex.common.base.IBaseView
import com.garvivex.learneasy.entity.MyCentreEntity
import com.garvivex.learneasy.entity.OrderEntity
import com.garvivex.learneasy.entity.ProductV2Entity

//我的
interface CentreOrderView:IBaseView {
/**
     * 显示我的信息
     */
    fun showCentreDetail(myCentreEntity: MyCentreEntity){

    }

    /**
     * 隐藏我的信息
     */
    fun hideOrderList(){

    }
    /**
     * 显示订单
     */
    fun showOrder(orderEntity: OrderEntity, periodPayment:Boolean)

    /**
     * 展示产品列表
     */
    fun showProductList(productList: ProductV2Entity)

}
