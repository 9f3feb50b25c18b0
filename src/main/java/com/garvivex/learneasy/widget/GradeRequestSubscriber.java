package com.garvivex.learneasy.widget;

import com.garvivex.common.net.BaseResponse;
import com.garvivex.learneasy.entity.GradeEntity;

import app.dialog.GradeDialog;

import j9.q_2;

import java.util.List;

import m9.b_2;

/**
 * Turns the grade list response into a GradeDialog. Errors end the request without showing
 * anything.
 */
public class GradeRequestSubscriber implements q_2<BaseResponse<List<GradeEntity>>> {
    public final GradeLoadListener loadListener;
    public b_2 disposable;

    public GradeRequestSubscriber(GradeLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onNext(BaseResponse<List<GradeEntity>> listBaseResponse) {
        // The dialog is built on the activity stored by showTags.
        GradeDialog dialog = new GradeDialog(UpdateTagListScrollView.getActivity(loadListener.tagView), listBaseResponse.getContent(),
                new GradeSelectCallback(this), false,
                null, null);
        dialog.show();
    }

    @Override
    public void onComplete() {
        // The null check covers a terminal event that arrives before onSubscribe stored a handle.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onSubscribe(b_2 d) {
        this.disposable = d;
    }
}
