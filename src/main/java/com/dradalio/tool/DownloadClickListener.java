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
        String s = "mainlist ========== " + this.downLing.dbCount;
        String s2 = "lists ========= " + this.downLing.limit;
        if (this.downLing.paths[this.downLing.dbCount - this.downLing.limit] == null) {
            Toast.makeText(this.downLing.getApplicationContext(), "没有下载文件", 1000)
                    .show();
            return;
        }
        if ((AdDownloader.isDownloading)==false) {
            this.downLing.adapter.notifyDataSetChanged();
            downLing.pauseButton.setText("暂停");
            new AdDownloader().start2(this.downLing.activity, this.downLing.paths[this.downLing.dbCount - this.downLing.limit], this.downLing.urls[this.downLing.dbCount - this.downLing.limit], this.downLing.sizes[this.downLing.dbCount - this.downLing.limit], this.downLing.states[this.downLing.dbCount - this.downLing.limit], false);

        } else {
            this.downLing.adapter.notifyDataSetChanged();
            AdDownloader.isDownloading = false;
            File dbFile = new File(StorageUtil.getStoragePath()+"/JuZiAD/"+"JuZiDown.db");
            downLing.dbHelper=new DownloadDb(dbFile);
            downLing.dbHelper.deleteRecord(""+this.downLing.limit);
            downLing.dbHelper.saveRecord(""+this.downLing.limit, this.downLing.sizes[this.downLing.dbCount - this.downLing.limit], this.downLing.urls[this.downLing.dbCount - this.downLing.limit], this.downLing.paths[this.downLing.dbCount - this.downLing.limit],this.downLing.names[this.downLing.dbCount - this.downLing.limit], this.downLing.states[this.downLing.dbCount - this.downLing.limit]);
            downLing.dbHelper.close();
            downLing.pauseButton.setText("续传");
            }

    }
}
