/*
 * Splits a flat list of icon entries into ViewPager pages of ten. getCount works out how many
 * pages there are, instantiateItem inflates one page layout, copies that page's slice of
 * entity.pages and fills ten fixed slots from it, and destroyItem removes the page view again.
 * Each filled slot loads its image with Glide, shows its title, and on tap logs a tracking event
 * and opens the entry's action through ActionManager. The inflated view itself is the page key,
 * which isViewFromObject and destroyItem rely on.
 */
package com.garvivex.learneasy.ui.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.garvivex.common.utils.TrackEventUtil
import com.garvivex.learneasy.R
import com.garvivex.learneasy.entity.BannerBean
import com.garvivex.learneasy.entity.SmallIconPageEntity
import com.garvivex.learneasy.utils.ActionManager

/**
 * Reads entity.pages on every getCount and instantiateItem call, so a change to that list shows up
 * only after the pager is told its data changed.
 */
class SmallIconPagerAdapter(
    private val entity: SmallIconPageEntity,
    private val fragment: HomeFragment,
) : PagerAdapter() {
    /**
     * The key returned by instantiateItem is the page view, so the cast holds and removing it
     * undoes the addView done there.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        // This is the ceiling of size over ten: 20 entries give 2 pages, 23 give 2 + 1 = 3, and an
        // empty list gives 0 pages.
        return if (entity.pages.size % 10 == 0) {
            entity.pages.size / 10
        } else {
            entity.pages.size / 10 + 1
        }
    }

    /**
     * Builds the page at position from the entries starting at position * 10, filling slots left
     * to right and hiding any slot that has no entry.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(fragment.context)
            .inflate(R.layout.view_home_ai_item, container, false)
        // dataList holds at most ten entries, at indices 0 to 9, matching the ten slots below.
        var dataList = ArrayList<BannerBean>()

        // The end is exclusive: on a full page it is (position + 1) * 10, and on a short last page
        // it is the list size. With 23 entries, page 2 checks 29 > 22, so it copies indices 20, 21
        // and 22.
        for (i in position * 10 until if (((position + 1) * 10 - 1) > entity.pages.size - 1) entity.pages.size else (position + 1) * 10) {
            dataList.add(entity.pages.get(i))
        }
        // The page layout must define these ten rows, icons and name views; slot n takes dataList
        // index n - 1.
        val ll1 = view.findViewById<LinearLayout>(R.id.ll_1)
        val ll2 = view.findViewById<LinearLayout>(R.id.ll_2)
        val ll3 = view.findViewById<LinearLayout>(R.id.ll_3)
        val ll4 = view.findViewById<LinearLayout>(R.id.ll_4)
        val ll5 = view.findViewById<LinearLayout>(R.id.ll_5)
        val ll6 = view.findViewById<LinearLayout>(R.id.ll_6)
        val ll7 = view.findViewById<LinearLayout>(R.id.ll_7)
        val ll8 = view.findViewById<LinearLayout>(R.id.ll_8)
        val ll9 = view.findViewById<LinearLayout>(R.id.ll_9)
        val ll10 = view.findViewById<LinearLayout>(R.id.ll_10)
        val iv1 = view.findViewById<ImageView>(R.id.iv_icon_1)
        val iv2 = view.findViewById<ImageView>(R.id.iv_icon_2)
        val iv3 = view.findViewById<ImageView>(R.id.iv_icon_3)
        val iv4 = view.findViewById<ImageView>(R.id.iv_icon_4)
        val iv5 = view.findViewById<ImageView>(R.id.iv_icon_5)
        val iv6 = view.findViewById<ImageView>(R.id.iv_icon_6)
        val iv7 = view.findViewById<ImageView>(R.id.iv_icon_7)
        val iv8 = view.findViewById<ImageView>(R.id.iv_icon_8)
        val iv9 = view.findViewById<ImageView>(R.id.iv_icon_9)
        val iv10 = view.findViewById<ImageView>(R.id.iv_icon_10)

        val name1 = view.findViewById<TextView>(R.id.tv_name1)
        val name2 = view.findViewById<TextView>(R.id.tv_name2)
        val name3 = view.findViewById<TextView>(R.id.tv_name3)
        val name4 = view.findViewById<TextView>(R.id.tv_name4)
        val name5 = view.findViewById<TextView>(R.id.tv_name5)
        val name6 = view.findViewById<TextView>(R.id.tv_name6)
        val name7 = view.findViewById<TextView>(R.id.tv_name7)
        val name8 = view.findViewById<TextView>(R.id.tv_name8)
        val name9 = view.findViewById<TextView>(R.id.tv_name9)
        val name10 = view.findViewById<TextView>(R.id.tv_name10)

        // getBannerOrNull returns null past the end of a short last page, which is how unused
        // slots are found; with three entries, slots 4 to 10 end up hidden.
        val dataInfo = getBannerOrNull(dataList,0)
        if (dataInfo!=null){
            ll1.visibility = View.VISIBLE
            // Glide.with(fragment) ties the image load to the fragment's lifecycle.
            Glide.with(fragment)
                .load(dataInfo.image)
                .into(iv1)
            name1.text =dataInfo.title
            // The listener captures this slot's own entry, so a tap opens the action of the item
            // shown in that slot.
            ll1.setOnClickListener(View.OnClickListener {
                // Every slot logs the same event name, so the tracking does not tell which icon
                // was tapped.
                TrackEventUtil.onTrack(fragment.requireContext(), "index_ai_scene")
                ActionManager.openAction(fragment.context, dataInfo.action)
            })
        }else{
            // INVISIBLE rather than GONE keeps the empty slot's space, so the filled icons keep
            // their positions.
            ll1.visibility = View.INVISIBLE
        }

        // Slots 2 to 10 repeat the same steps with dataList indices 1 to 9, so a change to how a
        // slot is filled must be made in each block.
        val dataInfo2 = getBannerOrNull(dataList,1)
        if (dataInfo2!=null){
            ll2.visibility = View.VISIBLE
            Glide.with(fragment)
                .load(dataInfo2.image)
                .into(iv2)
            name2.text =dataInfo2.title
            ll2.setOnClickListener(View.OnClickListener {
                TrackEventUtil.onTrack(fragment.requireContext(), "index_ai_scene")
                ActionManager.openAction(fragment.context, dataInfo2.action)
            })
        }else{
            ll2.visibility = View.INVISIBLE
        }

        val dataInfo3 = getBannerOrNull(dataList,2)
        if (dataInfo3!=null){
            ll3.visibility = View.VISIBLE
            Glide.with(fragment)
                .load(dataInfo3.image)
                .into(iv3)
            name3.text =dataInfo3.title
            ll3.setOnClickListener(View.OnClickListener {
                TrackEventUtil.onTrack(fragment.requireContext(), "index_ai_scene")
                ActionManager.openAction(fragment.context, dataInfo3.action)
            })
        }else{
            ll3.visibility = View.INVISIBLE
        }

        val dataInfo4 = getBannerOrNull(dataList,3)
        if (dataInfo4!=null){
            ll4.visibility = View.VISIBLE
            Glide.with(fragment)
                .load(dataInfo4.image)
                .into(iv4)
            name4.text =dataInfo4.title
            ll4.setOnClickListener(View.OnClickListener {
                TrackEventUtil.onTrack(fragment.requireContext(), "index_ai_scene")
                ActionManager.openAction(fragment.context, dataInfo4.action)
            })
        }else{
            ll4.visibility = View.INVISIBLE
        }

        val dataInfo5 = getBannerOrNull(dataList,4)
        if (dataInfo5!=null){
            ll5.visibility = View.VISIBLE
            Glide.with(fragment)
                .load(dataInfo5.image)
                .into(iv5)
            name5.text =dataInfo5.title
            ll5.setOnClickListener(View.OnClickListener {
                TrackEventUtil.onTrack(fragment.requireContext(), "index_ai_scene")
                ActionManager.openAction(fragment.context, dataInfo5.action)
            })
        }else{
            ll5.visibility = View.INVISIBLE
        }

        val dataInfo6 = getBannerOrNull(dataList,5)
        if (dataInfo6!=null){
            ll6.visibility = View.VISIBLE
            Glide.with(fragment)
                .load(dataInfo6.image)
                .into(iv6)
            name6.text =dataInfo6.title
            ll6.setOnClickListener(View.OnClickListener {
                TrackEventUtil.onTrack(fragment.requireContext(), "index_ai_scene")
                ActionManager.openAction(fragment.context, dataInfo6.action)
            })
        }else{
            ll6.visibility = View.INVISIBLE
        }

        val dataInfo7 = getBannerOrNull(dataList,6)
        if (dataInfo7!=null){
            ll7.visibility = View.VISIBLE
            Glide.with(fragment)
                .load(dataInfo7.image)
                .into(iv7)
            name7.text =dataInfo7.title
            ll7.setOnClickListener(View.OnClickListener {
                TrackEventUtil.onTrack(fragment.requireContext(), "index_ai_scene")
                ActionManager.openAction(fragment.context, dataInfo7.action)
            })
        }else{
            ll7.visibility = View.INVISIBLE
        }

        val dataInfo8 = getBannerOrNull(dataList,7)
        if (dataInfo8!=null){
            ll8.visibility = View.VISIBLE
            Glide.with(fragment)
                .load(dataInfo8.image)
                .into(iv8)
            name8.text =dataInfo8.title
            ll8.setOnClickListener(View.OnClickListener {
                TrackEventUtil.onTrack(fragment.requireContext(), "index_ai_scene")
                ActionManager.openAction(fragment.context, dataInfo8.action)
            })
        }else{
            ll8.visibility = View.INVISIBLE
        }

        val dataInfo9 = getBannerOrNull(dataList,8)
        if (dataInfo9!=null){
            ll9.visibility = View.VISIBLE
            Glide.with(fragment)
                .load(dataInfo9.image)
                .into(iv9)
            name9.text =dataInfo9.title
            ll9.setOnClickListener(View.OnClickListener {
                TrackEventUtil.onTrack(fragment.requireContext(), "index_ai_scene")
                ActionManager.openAction(fragment.context, dataInfo9.action)
            })
        }else{
            ll9.visibility = View.INVISIBLE
        }

        val dataInfo10 = getBannerOrNull(dataList,9)
        if (dataInfo10!=null){
            ll10.visibility = View.VISIBLE
            Glide.with(fragment)
                .load(dataInfo10.image)
                .into(iv10)
            name10.text =dataInfo10.title
            ll10.setOnClickListener(View.OnClickListener {
                TrackEventUtil.onTrack(fragment.requireContext(), "index_ai_scene")
                ActionManager.openAction(fragment.context, dataInfo10.action)
            })
        }else{
            ll10.visibility = View.INVISIBLE
        }

        // ViewPager expects instantiateItem to add the page to the container itself; the returned
        // view becomes the key for isViewFromObject and destroyItem.
        container.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // The key is the page view, so a page matches only its own view object.
        return view == `object`
    }


    //下标越界返回为空的常规写法
    fun getBannerOrNull(dataList: List<BannerBean>, index: Int): BannerBean? {
        // Any exception from the lookup, including an out-of-range index, becomes null, and
        // callers treat null as an empty slot.
        return try {
            dataList[index]
        } catch (e: Exception) {
            null
        }
    }

}
