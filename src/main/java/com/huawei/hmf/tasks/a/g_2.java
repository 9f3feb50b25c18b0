/*
 * Fragment that keeps weak references to cancelable tasks and, when it stops, cancels each task
 * still alive, then empties the list.
 */
package com.huawei.hmf.tasks.a;

import android.app.Activity;
import android.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

import task.CancelableTask;

public final class g_2 extends Fragment {
    /**
     * WeakHashMap holds its activity keys weakly, so an entry can disappear once its activity is
     * garbage-collected.
     */
    public static final WeakHashMap<Activity, WeakReference<g_2>> b = new WeakHashMap();
    public final List<WeakReference<CancelableTask<?>>> a = new ArrayList();

    @Override // android.app.Fragment
    public final void onStop() {
        super.onStop();
        // Iteration and clearing happen under the list's own lock.
        synchronized (this.a) {
            Iterator<WeakReference<CancelableTask<?>>> it = this.a.iterator();
            while (it.hasNext()) {
                CancelableTask<?> task = it.next().get();
                // A task already collected leaves a null referent and is skipped.
                if (task != null) {
                    task.cancel();
                }
            }
            // Clearing after cancelling means a later stop finds nothing to cancel again.
            this.a.clear();
        }
    }
}
