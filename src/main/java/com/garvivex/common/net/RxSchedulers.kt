/*
 * Supplies RxJava transformers that run upstream work on the io scheduler and deliver results on
 * the Android main thread. io_main and requestNew check connectivity through NetworkUtil when
 * subscribed and stop the stream if offline. request and requestNew also end the stream when the
 * hosting BaseActivity reaches DESTROY.
 */
package com.garvivex.common.net

import android.app.ProgressDialog
import android.content.Context
import com.garvivex.common.base.BaseActivity
import com.garvivex.common.utils.NetworkUtil
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.FlowableTransformer
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class RxSchedulers {

    companion object {

        /**
         * 线程切换+有进度条
         */
        fun <T> io_main(context: Context, dialog: ProgressDialog?): FlowableTransformer<T, T> {
            // Each item is held for one second. When offline, the subscription is cancelled, so
            // the subscriber gets neither items nor an error.
            return FlowableTransformer { upstream ->
                upstream.delay(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe { subscription ->
                        if (!NetworkUtil.isNetworkAvailable(context)) {
                            subscription.cancel()
                        } else {
                            if (dialog != null) {
                                dialog.setCanceledOnTouchOutside(false)
                                // Cancelling the dialog cancels the subscription, and touches
                                // outside it cannot dismiss it.
                                dialog.setOnCancelListener { subscription.cancel() }

                                dialog.show()
                            }
                        }

                    }
                    .observeOn(AndroidSchedulers.mainThread())
            }
        }

        fun <T> request(context: Context): ObservableTransformer<T, T> {
            return ObservableTransformer { upstream ->
                upstream.subscribeOn(Schedulers.io())
                    .doOnSubscribe { }
                    .compose((context as BaseActivity).bindUntilEvent<T>(ActivityEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
            }
        }

        fun <T> requestNew(context: Context): ObservableTransformer<T, T> {
            return ObservableTransformer { upstream ->
                upstream.subscribeOn(Schedulers.io())
                    .doOnSubscribe { disposable ->
                        if (!NetworkUtil.isNetworkAvailable(context)) {
                            // When offline, disposing at subscribe time means nothing is
                            // delivered.
                            disposable.dispose()
                        }
                    }
                    .compose((context as BaseActivity).bindUntilEvent<T>(ActivityEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())


            }
        }


    }
}
