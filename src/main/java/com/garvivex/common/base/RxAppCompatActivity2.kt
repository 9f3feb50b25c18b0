/*
 * An AppCompatActivity base that publishes each lifecycle callback as an ActivityEvent for
 * RxLifecycle binding. Start-side events are emitted after super, and pause, stop and destroy are
 * emitted before super, so subscribers react while the activity is still in that state.
 */
package com.garvivex.common.base

import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.annotation.CheckResult
import androidx.annotation.NonNull
import androidx.appcompat.app.AppCompatActivity
import com.trello.rxlifecycle2.LifecycleTransformer
import com.trello.rxlifecycle2.RxLifecycle
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.android.RxLifecycleAndroid
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

@Suppress("UNUSED")
open class RxAppCompatActivity2 : AppCompatActivity() {

    /**
     * Replays the latest event, so a late subscriber learns the current state.
     */
    private val lifecycleSubject: BehaviorSubject<ActivityEvent> = BehaviorSubject.create()

    @CheckResult
    @NonNull
    open fun lifecycle(): Observable<ActivityEvent> {
        // hide() keeps callers from pushing events into the subject.
        return lifecycleSubject.hide()
    }

    @CheckResult
    @NonNull
    open fun <T> bindUntilEvent(event: ActivityEvent): LifecycleTransformer<T> {
        // For example, with PAUSE the stream ends at the next PAUSE emission.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event)
    }

    @CheckResult
    @NonNull
    open fun <T> bindToLifecycle(): LifecycleTransformer<T> {
        // Ends at the opposite event, for example at PAUSE when bound after RESUME, or at DESTROY
        // when bound after CREATE.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject)
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleSubject.onNext(ActivityEvent.CREATE)
    }

    @CallSuper
    override fun onStart() {
        super.onStart()

        lifecycleSubject.onNext(ActivityEvent.START)
    }

    @CallSuper
    override fun onResume() {
        super.onResume()

        lifecycleSubject.onNext(ActivityEvent.RESUME)
    }

    @CallSuper
    override fun onPause() {
        lifecycleSubject.onNext(ActivityEvent.PAUSE)

        super.onPause()
    }

    @CallSuper
    override fun onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP)
        super.onStop()
    }


    @CallSuper
    override fun onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY)
        super.onDestroy()
    }

}
