// Stand-in for the class Aria's annotation processor (me.laoyuyu.aria:compiler, which no registry
// serves) generates for the @Download methods of KousuanPrintPreviewActivity. Aria's register()
// looks it up by this name and forwards the download task events to the activity.
package com.garvivex.learneasy.ui.activity;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class KousuanPrintPreviewActivity$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
    private KousuanPrintPreviewActivity obj;

    @Override
    public void setListener(Object obj) {
        this.obj = (KousuanPrintPreviewActivity) obj;
    }

    @Override
    public void onTaskCancel(DownloadTask task) {
        obj.onDownloadCancel(task);
    }

    @Override
    public void onTaskStop(DownloadTask task) {
        obj.onDownloadStop(task);
    }

    @Override
    public void onTaskRunning(DownloadTask task) {
        obj.onDownloadRunning(task);
    }

    @Override
    public void onTaskFail(DownloadTask task) {
        onTaskFail(task, null);
    }

    @Override
    public void onTaskFail(DownloadTask task, Exception e) {
        obj.onDownloadFail(task, e != null ? e : new Exception("download failed"));
    }

    @Override
    public void onTaskComplete(DownloadTask task) {
        obj.onDownloadComplete(task);
    }
}
