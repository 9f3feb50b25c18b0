/*
 * Receives the adult grade list requested by GradeLoadListener and shows it in a GradeDialog. The
 * dialog's selection goes to a GradeSelectCallback, which reaches the view state through this
 * subscriber's loadListener. It releases its own subscription when the stream completes or fails.
 */
package com.garvivex.learneasy.widget;

import com.garvivex.common.net.BaseResponse;
import com.garvivex.learneasy.entity.GradeEntity;

import app.dialog.GradeDialog;

import io.reactivex.Observer;

import java.util.List;

import io.reactivex.disposables.Disposable;

public class GradeRequestSubscriber implements Observer<BaseResponse<List<GradeEntity>>> {
    public final GradeLoadListener loadListener;
    /**
     * Set in onSubscribe; stays null until the stream is subscribed.
     */
    public Disposable disposable;

    public GradeRequestSubscriber(GradeLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onNext(BaseResponse<List<GradeEntity>> listBaseResponse) {
        // The dialog is built on the activity stored in the tag view, so showTags must have run
        // first.
        GradeDialog dialog = new GradeDialog(UpdateTagListScrollView.getActivity(loadListener.tagView), listBaseResponse.getContent(),
                new GradeSelectCallback(this), false,
                null, null);
        dialog.show();
    }

    @Override
    public void onComplete() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onError(Throwable e) {
        // Errors only release the subscription; no dialog is shown and nothing is reported to the
        // user.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.disposable = d;
    }
}
