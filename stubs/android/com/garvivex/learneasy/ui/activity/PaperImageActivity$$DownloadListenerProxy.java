// Stand-in for the class Aria's annotation processor (me.laoyuyu.aria:compiler, which no registry
// serves) generates for the @Download method of PaperImageActivity. Aria's register() looks it up by
// this name and forwards the finished download to the activity.
package com.garvivex.learneasy.ui.activity;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class PaperImageActivity$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
    private PaperImageActivity obj;

    @Override
    public void setListener(Object obj) {
        this.obj = (PaperImageActivity) obj;
    }

    @Override
    public void onTaskComplete(DownloadTask task) {
        obj.onDownloadComplete(task);
    }
}
