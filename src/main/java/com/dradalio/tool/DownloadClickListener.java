/*
 * Click handler that starts or pauses the download of DownLing's current task. DownLing's parallel
 * arrays are indexed by dbCount - currentTask, so the newest task, where currentTask equals
 * dbCount, sits at index 0, and every field of one task is read from the same index.
 */
package com.dradalio.tool;

import android.view.View;
import android.widget.Toast;

import java.io.File;

final class DownloadClickListener implements View.OnClickListener {
    private DownLing downLing;

    DownloadClickListener (final DownLing downLing) {
        this.downLing = downLing;
    }

    @Override
    public final void onClick(View view) {
        String countLog = "mainlist ========== " + this.downLing.dbCount;
        String taskLog = "lists ========= " + this.downLing.currentTask;
        // A task with no URL only shows a toast.
        if (this.downLing.downloadUrls[this.downLing.dbCount - this.downLing.currentTask] == null) {
            Toast.makeText(this.downLing.getApplicationContext(), "没有下载文件", 1000)
                    .show();
            return;
        }
        // When no download is running, a new AdDownloader starts this task using the normal
        // receiver slot.
        if ((AdDownloader.isDownloading)==false) {
            this.downLing.adapter.notifyDataSetChanged();
            downLing.pauseButton.setText("暂停");
            new AdDownloader().startDownload(this.downLing.activity, this.downLing.downloadUrls[this.downLing.dbCount - this.downLing.currentTask], this.downLing.fileNames[this.downLing.dbCount - this.downLing.currentTask], this.downLing.sizes[this.downLing.dbCount - this.downLing.currentTask], this.downLing.adIds[this.downLing.dbCount - this.downLing.currentTask], false);

        } else {
            this.downLing.adapter.notifyDataSetChanged();
            // Pausing clears the shared flag and rewrites the task row from the arrays, deleting
            // before inserting so one row stays under this key. The button then changes to 续传.
            AdDownloader.isDownloading = false;
            File dbFile = new File(StorageUtil.getStoragePath()+"/JuZiAD/"+"JuZiDown.db");
            downLing.dbHelper=new DownloadDb(dbFile);
            downLing.dbHelper.deleteRecord(""+this.downLing.currentTask);
            downLing.dbHelper.saveRecord(""+this.downLing.currentTask, this.downLing.sizes[this.downLing.dbCount - this.downLing.currentTask], this.downLing.fileNames[this.downLing.dbCount - this.downLing.currentTask], this.downLing.downloadUrls[this.downLing.dbCount - this.downLing.currentTask],this.downLing.statuses[this.downLing.dbCount - this.downLing.currentTask], this.downLing.adIds[this.downLing.dbCount - this.downLing.currentTask]);
            downLing.dbHelper.close();
            downLing.pauseButton.setText("续传");
            }

    }
}
