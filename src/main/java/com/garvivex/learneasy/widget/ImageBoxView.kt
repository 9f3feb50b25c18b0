/*
 * Shows a vertical stack of page images, each scaled to the view's measured width, with question
 * boxes laid over them as child views of rlParent. A box's x runs as a fraction of the view width
 * and its y as a fraction of the scaled image height, shifted down by the summed height of the
 * images above it. Four lists track the boxes: every box and its view, plus the selected boxes and
 * their views. Boxes that share a cuotiNo are selected, numbered and cleared together;
 * selectedCount counts the numbered groups, and a new group takes the next number. Clicks, merges,
 * edits and removals keep the lists and numbers in step and report the count and the scroll
 * position through ObservableListener.
 */
package com.garvivex.learneasy.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.garvivex.learneasy.R
import com.garvivex.learneasy.entity.Box
import com.garvivex.learneasy.entity.ImageBoxEntity
import java.util.UUID
import kotlin.math.abs
import kotlinx.android.synthetic.main.layout_image_box.view.*
import org.jetbrains.anko.backgroundDrawable
import com.bumptech.glide.load.engine.DiskCacheStrategy

class ImageBoxView : FrameLayout {

    /**
     * Copied from the measure spec in onMeasure, so it stays 0 until the first measure. Every
     * image height and box position below is derived from it.
     */
    private var width: Int = 0

    var mWidth: Int
        get() = width
        set(value) {
            width = value
        }

    /**
     * Scroll offset of scrollview, written by the scroll listener and read by
     * getGuideQuestionBoxView to find the visible range.
     */
    private var scrollY = 0

    var mScrollY: Int
        get() = scrollY
        set(value) {
            scrollY = value
        }

    /**
     * Running vertical offset for appendImage, equal to the total height of the images it has
     * already placed; each appended image's boxes are shifted down by this much.
     */
    private var tempHeight = 0
    var aTempHeight: Int
        get() = tempHeight
        set(value) {
            tempHeight = value
        }

    /**
     * Set by addBoxView to one more than the size of mAllBoxList at that moment.
     */
    var boxCount: Int = 0

    //被选择的题目框
    private lateinit var mBoxList: ArrayList<Box>

    //所有的题目框
    private lateinit var mAllBoxList: ArrayList<Box>

    //被选择的题目框
    private lateinit var mBoxViews: MutableList<BoxView>

    //所有的题目框
    private lateinit var mAllBoxViews: MutableList<BoxView>

    fun getImageBox(): ArrayList<Box> {
        return mBoxList
    }

    /**
     * Number of numbered groups currently selected; a group that is newly selected gets this value
     * after it is incremented, and removing a group lowers it and closes the gap through
     * renumberBoxViews.
     */
    private var selectedCount: Int = 0

    fun getAllBoxCount(): Int {
        return mAllBoxList.size
    }

    //获取当前题目框：可见区域内最靠近中心的框
    fun getGuideQuestionBoxView(): BoxView? {
        // Only views that have been laid out with a non-zero size are candidates.
        val currentBoxViewList = arrayListOf<BoxView>()
        mAllBoxViews.forEach {
            if (it.width > 0 && it.height > 0) currentBoxViewList.add(it)
        }
        val filterCurrentBoxList = arrayListOf<BoxView>()
        currentBoxViewList.forEach {
            // Keeps the boxes that overlap the visible range [scrollY, scrollY + viewport height],
            // even partly.
            if (it.bottom >= scrollY && it.top <= scrollY + scrollview.height) {
                filterCurrentBoxList.add(it)
            }
        }
        // If no laid-out box is on screen, every laid-out box competes instead, so the result is
        // null only when no box has been laid out.
        val boxViewList = if (filterCurrentBoxList.isNotEmpty()) filterCurrentBoxList else currentBoxViewList
        // Example: with scrollY 1000 and a viewport 800 high the centre line is 1400, so a box
        // with top 1300 and height 100 (centre 1350) is 50 away.
        val scrollViewCenterLine = scrollY + scrollview.height / 2f
        var boxView = boxViewList.firstOrNull()
        var distanceForBoxViewCenterLine = boxView?.let { abs(it.top + it.height / 2f - scrollViewCenterLine) } ?: 0f
        boxViewList.forEach {
            val currentDistanceForBoxViewCenterLine = abs(it.top + it.height / 2f - scrollViewCenterLine)
            // The strict comparison means that on a tie the earlier box in mAllBoxViews wins.
            if (distanceForBoxViewCenterLine > currentDistanceForBoxViewCenterLine) {
                boxView = it
                distanceForBoxViewCenterLine = currentDistanceForBoxViewCenterLine
            }
        }
        return boxView
    }

    constructor(context: Context) : super(context)

    /**
     * Only the constructors that take attributes run initView. A view built from a Context alone
     * gets no layout and leaves its lateinit lists unset.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context, attrs)
    }

    /**
     * Adds one new box and marks it selected as its own group. Its image height is recomputed from
     * the entity, while its vertical offset comes from the tempHeight argument, which shadows the
     * field.
     */
    fun addBox(box: Box, mImageBoxEntity: ImageBoxEntity, tempHeight: Int) {
        val originWidth = mImageBoxEntity.width
        val originHeight = mImageBoxEntity.height

        val left = box.leftTop.x * width
        val boxWidth = (box.rightTop.x - box.leftTop.x) * width

        val top = box.leftTop.y
        // Scales the original image height to the view width, cutting it to a whole pixel; e.g.
        // width 1080 with an original of 2000x3000 gives 1080 / 2000 * 3000 = 1620.
        val imageHeight = (width.toDouble() / originWidth.toFloat() * originHeight).toInt().toFloat()
        val boxHeight = (box.leftBottom.y - box.leftTop.y) * imageHeight

        val layoutParam = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Subtracting 0.5 and cutting moves the left edge down by a pixel for whole values (108.0
        // becomes 107), while adding 0.5 to the width rounds it to the nearest pixel.
        layoutParam.leftMargin = (left - 0.5f).toInt()
        layoutParam.width = (boxWidth + 0.5f).toInt()

        layoutParam.topMargin = (top * imageHeight - 0.5f).toInt() + tempHeight
        layoutParam.height = (boxHeight + 0.5f).toInt()


        val boxView = BoxView(box, context, layoutParam.width, layoutParam.height)
        boxView.tempHeight = tempHeight
        rlParent.addView(boxView)
        boxView.layoutParams = layoutParam
        boxView.backgroundDrawable = context.getDrawable(R.drawable.bg_box_border)

        mBoxList.add(box)
        mAllBoxList.add(box)

        mBoxViews.add(boxView)
        mAllBoxViews.add(boxView)

        boxView.setCheck(true)
        boxView.setEdit(true)
        boxView.updateState()

        // The new box becomes the next numbered group.
        selectedCount += 1
        boxView.num = selectedCount

        boxView.setOnViewClickListener(object : BoxView.BoxClickListener {
            override fun onBoxClick(box: Box, check: Boolean) {
                // Unlike addBoxView, this handler acts on the clicked box alone and does not
                // spread the change to others that share its cuotiNo.
                if (check) {
                    mBoxList.add(box)
                    selectedCount++
                    mBoxViews.add(boxView)
                    boxView.num = selectedCount
                    onEditClickListener?.onBoxSelected(mImageBoxEntity, boxView)
                } else {
                    selectedCount--
                    mBoxList.remove(box)
                    mBoxViews.remove(boxView)
                    // Numbers above the removed one move down by one, so numbering stays without
                    // gaps.
                    renumberBoxViews(boxView)
                }
                observableListener?.onSelectedCountChanged(selectedCount)
            }
        })

        boxView.setOnViewEditClickListener(object : BoxView.BoxEditListener {
            override fun onEditClick() {
                onEditClickListener?.onBoxEdit(mImageBoxEntity, boxView)
            }
        })
        observableListener?.onSelectedCountChanged(selectedCount)
    }

    /**
     * Creates the view for a box that the caller has already added to mAllBoxList. The box is
     * positioned inside its image from the given scaled height and the offset of the images above
     * it.
     */
    fun addBoxView(imageBoxEntity: ImageBoxEntity, box: Box, imageHeight: Int, tempHeight: Int, context: Context) {
        // A fresh id is what updateBoxView and removeBoxView later use to find this box in the
        // lists.
        box.boxId = UUID.randomUUID().toString()
        boxCount = getAllBoxCount() + 1
        val left = box.leftTop.x * width
        val boxWidth = (box.rightTop.x - box.leftTop.x) * width

        val top = box.leftTop.y
        val boxHeight = (box.leftBottom.y - box.leftTop.y) * imageHeight

        val layoutParam = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParam.leftMargin = (left - 0.5f).toInt()
        layoutParam.width = (boxWidth + 0.5f).toInt()

        layoutParam.topMargin = (top * imageHeight - 0.5f).toInt() + tempHeight
        layoutParam.height = (boxHeight + 0.5f).toInt()

        val boxView = BoxView(box, context, layoutParam.width, layoutParam.height)
        boxView.tempHeight = tempHeight
        mAllBoxViews.add(boxView)
        rlParent.addView(boxView)
        boxView.layoutParams = layoutParam
        boxView.backgroundDrawable = context.getDrawable(R.drawable.bg_box_border)
        boxView.setOnViewClickListener(object : BoxView.BoxClickListener {
            override fun onBoxClick(box: Box, check: Boolean) {
                val cuotiNo = box.cuotiNo
                if (check) {
                    // Selecting one box selects its whole question: every box and view with the
                    // same cuotiNo is added and gets the same new number.
                    mBoxList.addAll(mAllBoxList.filter { it.cuotiNo == cuotiNo })
                    selectedCount += 1
                    mAllBoxViews.forEach {
                        if (it.box.cuotiNo == cuotiNo) {
                            it.setCheck(check)
                            it.setEdit(check)
                            it.updateState()
                            it.num = selectedCount
                            mBoxViews.add(it)
                        }
                    }
                    onEditClickListener?.onBoxSelected(imageBoxEntity, boxView)
                } else {
                    // Clearing also works on the whole cuotiNo group, which gives up one number,
                    // and the numbers above it close the gap.
                    selectedCount -= 1
                    mAllBoxViews.forEach {
                        if (it.box.cuotiNo == cuotiNo) {
                            it.setCheck(check)
                            it.setEdit(check)
                            it.updateState()
                        }
                    }
                    mBoxList.removeAll(mAllBoxList.filter { it.cuotiNo == cuotiNo })
                    val list = mAllBoxViews.filter { it.box.cuotiNo == cuotiNo }
                    mBoxViews.removeAll(list)
                    renumberBoxViews(boxView)
                }
                observableListener?.onSelectedCountChanged(selectedCount)
            }
        })

        boxView.setOnViewEditClickListener(object : BoxView.BoxEditListener {
            override fun onEditClick() {
                onEditClickListener?.onBoxEdit(imageBoxEntity, boxView)
            }
        })


        boxView.setOnMergeViewClickListener(object : BoxView.BoxMergeListener {
            override fun onMergeClick(box: Box) {
                // A box can only merge into the box listed just before it in mAllBoxList, so the
                // first box, or one not in the list, is refused with a toast.
                val index = mAllBoxList.indexOf(box)
                if (index <= 0) {
                    ToastUtils.showShort("没有找到上一个框，无法合并")
                    return
                }
                val boxBeforeCuotiNo = box.cuotiNo
                // Finds the first view whose box shares the previous box's cuotiNo and gives that
                // view's box this box's cuotiNo, which joins the two into one question.
                val boxBefore = mAllBoxViews.firstOrNull { it.box.cuotiNo == mAllBoxList.get(index - 1).cuotiNo } ?: return
                boxBefore.box?.cuotiNo = boxBeforeCuotiNo
                // Only the earlier box is selected, so this box joins that group under the same
                // number and the count stays the same.
                if (boxBefore.isChecked() && !boxView.isChecked()) {
                    val num = boxBefore.num
                    boxView.setCheck(true)
                    boxView.updateState()
                    boxView.num = num
                    boxView?.let { mBoxViews.add(boxView) }
                    mBoxList.add(boxView.box)
                } else if (boxBefore.isChecked() && boxView.isChecked()) {
                    selectedCount -= 1
                    val num = boxView.num
                    val beforeNum = boxBefore.num
                    if (num < beforeNum) {
                        renumberBoxViews(boxBefore)
                        boxBefore.num = num
                    } else {
                        renumberBoxViews(boxView)
                        boxView.num = beforeNum
                    }
                } else if (!boxBefore.isChecked() && boxView.isChecked()) {
                    val num = boxView.num
                    boxBefore.setCheck(true)
                    boxBefore.updateState()
                    boxBefore.num = num
                    boxBefore?.let { mBoxViews.add(boxBefore) }
                    mBoxList.add(boxBefore.box)
                } else {
                    selectedCount += 1
                    boxView.setCheck(true)
                    boxBefore.setCheck(true)
                    boxView.num = selectedCount
                    boxBefore.num = selectedCount
                    boxView.updateState()
                    boxBefore.updateState()
                    boxView?.let { mBoxViews.add(boxView) }
                    boxBefore?.let { mBoxViews.add(boxBefore) }
                    mBoxList.add(boxView.box)
                    mBoxList.add(boxBefore.box)
                }
                boxView.removeMergeView()
                observableListener?.onSelectedCountChanged(selectedCount)
            }
        })
        // A box that arrives marked as selected has its view's click handling run 100 ms later,
        // instead of having its state set here directly.
        if (box.isSelect == 1) {
            postDelayed({
                boxView.callOnClick()
            }, 100)
        }
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Captures the width handed down by the parent. Images and boxes added before this runs
        // are sized from a width of 0.
        width = MeasureSpec.getSize(widthMeasureSpec)
    }

    /**
     * 追加图片
     */
    fun appendImage(imageBoxEntity: ImageBoxEntity, context: Context) {
        val layoutParam = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val originWidth = imageBoxEntity.width
        val originHeight = imageBoxEntity.height
        // The same width-based scaling as in addBox. It stays an Int here, because it also sets
        // the ImageView height and the offset for the next image.
        val imageHeight = (width.toDouble() / originWidth.toFloat() * originHeight).toInt()
        layoutParam.height = imageHeight
        layoutParam.width = width

        val imageView = ImageView(context)
        imageView.layoutParams = layoutParam
        imageView.scaleType = ImageView.ScaleType.FIT_XY

        llContent.addView(imageView)
        Glide.with(context).load(imageBoxEntity.dewarpImgUrl).into(imageView)

        //延迟添加题框
        postDelayed({
            val boxList = imageBoxEntity.boxList
            mAllBoxList.addAll(boxList)

            for (i in boxList.indices) {
                addBoxView(imageBoxEntity, boxList[i], imageHeight, tempHeight, context)
            }
            tempHeight += imageHeight
        }, 20)
    }


    /**
     * 加载图片和题框
     */
    fun loadImageBoxes(imageBoxList: List<ImageBoxEntity>, context: Context) {
        // This local offset shadows the field, so loading a list leaves the field at its old
        // value, and appendImage still starts from the field.
        var tempHeight = 0
        for (x in imageBoxList.indices) {
            val imageBoxEntity = imageBoxList[x]
            val layoutParam = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val originWidth = imageBoxEntity.width
            val originHeight = imageBoxEntity.height
            val imageHeight = (width.toDouble() / originWidth.toFloat() * originHeight).toInt()
            layoutParam.height = imageHeight
            layoutParam.width = width

            val imageView = ImageView(context)
            imageView.layoutParams = layoutParam
            imageView.scaleType = ImageView.ScaleType.FIT_XY

            llContent.addView(imageView)
            // Entities flagged needDownload load from dewarpImgUrl, and the rest load from the
            // local filePath.
            if (imageBoxEntity.needDownload) {
                Glide.with(context).load(imageBoxEntity.dewarpImgUrl).into(imageView)
            } else {
                Glide.with(context).load(imageBoxEntity.filePath).into(imageView)
            }

            val boxList = imageBoxEntity.boxList
            // Boxes are added to mAllBoxList before their views are built, so addBoxView's
            // boxCount already counts this image's boxes.
            mAllBoxList.addAll(boxList)

            boxList.forEach {
                addBoxView(imageBoxEntity, it, imageHeight, tempHeight, context)
            }
            // The next image starts directly below this one, so its boxes are offset by the sum of
            // all earlier image heights.
            tempHeight += imageHeight
        }
    }


    /**
     * Shows the loading overlay with the animated asset when state is true, and hides it entirely
     * otherwise.
     */
    fun setTipsState(state: Boolean) {
        if (state) {
            Glide.with(context).load("file:///android_asset/app-loading.gif").diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(ivLoading)
            rlLoading.visibility = View.VISIBLE
        } else {
            rlLoading.visibility = View.GONE
        }
    }

    fun initView(context: Context, attrs: AttributeSet) {
        inflate(context, R.layout.layout_image_box, this)

        mAllBoxList = arrayListOf()
        mAllBoxViews = arrayListOf()
        mBoxList = arrayListOf()
        mBoxViews = arrayListOf()

        // The scroll callback used here needs API 23, so on older devices scrollY stays 0 and no
        // position changes are reported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollview.setOnScrollChangeListener { _: View?, _: Int, scrollY: Int, _: Int, _: Int ->
                this.scrollY = scrollY
                val itemCount = llContent.childCount

                //滚动位置所在的图片序号
                var currentItem = 0
                var height = 0

                // Adds up child heights until the total reaches the scroll offset. Example: two
                // images 1620 high with scrollY 2000 give totals of 1620 and then 3240, so item 1
                // is reported. With no children, item 0 is reported.
                for (index in 0 until itemCount) {
                    val childView = llContent.getChildAt(index)
                    height += childView.height
                    currentItem = index
                    if (height >= scrollY) {
                        break
                    }
                }
                observableListener?.onPositionChanged(currentItem, itemCount)
            }
        }
    }

    interface ObservableListener {
        fun onSelectedCountChanged(number: Int)
        fun onPositionChanged(index: Int, total: Int)
    }

    private var observableListener: ObservableListener? = null

    fun setObservableListener(observableListener: ObservableListener) {
        this.observableListener = observableListener
    }


    interface OnBoxEditClickListener {
        fun onBoxSelected(imageBoxEntity: ImageBoxEntity, boxView: BoxView)
        fun onBoxEdit(imageBoxEntity: ImageBoxEntity, boxView: BoxView)
    }

    private var onEditClickListener: OnBoxEditClickListener? = null

    fun setOnEditClickListener(onBoxEditClickListener: OnBoxEditClickListener) {
        onEditClickListener = onBoxEditClickListener
    }

    /**
     * Stores an edited box back into the lists by boxId and re-lays its view. An unselected box is
     * first selected together with its cuotiNo group as a new number, as in addBoxView's click
     * handler.
     */
    fun updateBoxView(boxView: BoxView, mImageBoxEntity: ImageBoxEntity) {
        if (boxView.isChecked()) {
            val oldBox = mAllBoxList.firstOrNull { it.boxId == boxView.box.boxId }
            val index = mBoxList.indexOf(oldBox)
            val allBoxIndex = mAllBoxList.indexOf(oldBox)
            // Swaps in the edited box at the same positions, so the list order, and with it the
            // previous-box lookup for merging, is kept.
            mAllBoxList[allBoxIndex] = boxView.box
            mBoxList[index] = boxView.box
        } else {
            boxView.setCheck(true)
            boxView.setEdit(true)
            boxView.updateState()
            val oldBox = mAllBoxList.firstOrNull { it.boxId == boxView.box.boxId }
            val index = mAllBoxList.indexOf(oldBox)
            mAllBoxList[index] = boxView.box
            mBoxList.addAll(mAllBoxList.filter { it.cuotiNo == boxView.box.cuotiNo })
            selectedCount += 1
            mAllBoxViews.forEach {
                if (it.box.cuotiNo == boxView.box.cuotiNo) {
                    it.setCheck(true)
                    it.setEdit(true)
                    it.updateState()
                    it.num = selectedCount
                    mBoxViews.add(it)
                }
            }
        }

        val originWidth = mImageBoxEntity.width
        val originHeight = mImageBoxEntity.height

        val box = boxView.box
        val left = box.leftTop.x * width
        val boxWidth = (box.rightTop.x - box.leftTop.x) * width

        val top = box.leftTop.y
        val imageHeight = (width.toDouble() / originWidth.toFloat() * originHeight).toInt().toFloat()
        val boxHeight = (box.leftBottom.y - box.leftTop.y) * imageHeight

        val layoutParam = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParam.leftMargin = (left - 0.5f).toInt()
        layoutParam.width = (boxWidth + 0.5f).toInt()

        // The view's stored tempHeight keeps the box on the image it was created for.
        layoutParam.topMargin = (top * imageHeight - 0.5f).toInt() + boxView.tempHeight
        layoutParam.height = (boxHeight + 0.5f).toInt()
        boxView.layoutParams = layoutParam
    }

    //刷新列表 跟据当前删除的box View之后的顺序都会向前进一位
    fun renumberBoxViews(view: BoxView) {
        // Every selected view numbered above the given view moves down by one; e.g. numbers 1, 2,
        // 3, 4 with 2 removed become 1, 2, 3.
        val index = view.num
        for (i in mBoxViews.indices) {
            if (index < mBoxViews[i].num) {
                mBoxViews[i].num = mBoxViews[i].num - 1
            }
        }
    }

    //删除题框
    fun removeBoxView(boxView: BoxView) {
        rlParent.removeView(boxView)
        if (boxView.isChecked()) {
            mBoxList.remove(mAllBoxList.firstOrNull { it.boxId == boxView.box.boxId })
            mBoxViews.remove(boxView)
            // Another selected box of the same question may still hold this number, and then the
            // count and the numbering stay as they are.
            if (mBoxViews.none { it.num == boxView.num }) {
                selectedCount -= 1
                renumberBoxViews(boxView)
            }
            observableListener?.onSelectedCountChanged(selectedCount)
        }
        // The box is removed from the full list whether or not it was selected.
        mAllBoxList.remove(mAllBoxList.firstOrNull { it.boxId == boxView.box.boxId })
        mAllBoxViews.remove(boxView)
    }
}
