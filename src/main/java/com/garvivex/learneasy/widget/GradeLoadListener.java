/*
 * Opens a grade picker when the grade row's switch tag is clicked. It holds the tag view, the
 * grade tag list and that list's row, and passes itself to a GradeRequestSubscriber. The
 * subscriber shows a GradeDialog, and the dialog's GradeSelectCallback reads these three fields to
 * write the chosen grade back.
 */
package com.garvivex.learneasy.widget;

import com.garvivex.common.net.BaseResponse;
import com.garvivex.common.net.RxSchedulers;
import com.garvivex.learneasy.base.BasePresenter;
import com.garvivex.learneasy.entity.GradeEntity;
import com.garvivex.learneasy.entity.TagEntity;
import com.garvivex.learneasy.entity.TagListEntity;

import java.util.List;

public class GradeLoadListener implements SelectRecyclerView.SelectChangedListener {
    /**
     * Grade list built by UpdateTagListScrollView.showTags; its first tag is the grade shown in
     * the row.
     */
    public final TagListEntity tagListEntity;
    /**
     * Row that shows the grade list; GradeSelectCallback calls setup on it again after a grade is
     * picked.
     */
    public final SelectRecyclerView selectRecyclerView;
    public final UpdateTagListScrollView tagView;

    public GradeLoadListener(UpdateTagListScrollView tagView, TagListEntity tagListEntity, SelectRecyclerView selectRecyclerView) {
        this.tagView = tagView;
        this.tagListEntity = tagListEntity;

        this.selectRecyclerView = selectRecyclerView;
    }

    @Override
    public void onSelected(TagEntity selected) {

    }

    @Override
    public void onCustomClick(TagEntity selected) {
        // The returned subscriber is not kept. It disposes its own handle on completion or error,
        // and the request ends when the activity is destroyed.
        BasePresenter.Companion.getApiService().getGradeAdult()
                .compose(RxSchedulers.Companion.<BaseResponse<List<GradeEntity>>>request(UpdateTagListScrollView.getActivity(tagView)))
                .subscribeWith(new GradeRequestSubscriber(this));
    }
}
