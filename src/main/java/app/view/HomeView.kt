package app.view

import com.garvivex.common.base.IBaseView
import com.garvivex.learneasy.entity.BannerListEntity
import com.garvivex.learneasy.entity.ChildEntity
import com.garvivex.learneasy.entity.ClassChild
import com.garvivex.learneasy.entity.GradeEntity
import com.garvivex.learneasy.entity.HomeEntity

/**
 * 首页的View
 */
interface HomeView:IBaseView {
    /**
     * 展示首页
     */
    fun showHome(homeEntity:HomeEntity)

    /**
     * 展示孩子列表
     */
    fun showHomeChild(childEntity: ChildEntity)

    /**
     * 展示班级列表
     */
    fun showHomeGrades(gradeEntityList: List<GradeEntity>, type: Int)

    /**
     * 展示首页班级与孩子绑定信息
     */
    fun showHomeClassChildren(gradeEntityList: List<GradeEntity>, classChild: ClassChild)

    /**
     * 隐藏首页Loading
     */
    fun hideHomeLoading()

    /**
     * 展示空首页
     */
    fun showHomeEmpty()

    /**
     * 视频小广告弹框
     */
    fun showBanners(bannerListEntity: BannerListEntity)
}
