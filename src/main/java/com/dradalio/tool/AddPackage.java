package com.dradalio.tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;

/**
 * 程序安装完成的接收器：把下载任务的广告id记入"act"记录，由ActionTask上报
 */
public final class AddPackage extends BroadcastReceiver
{
    DownloadDb actionDb;

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        new Thread(new DbLoadTask(this, context)).start();
    }

    // 广告id用"^"连接
    final void dbLoaded(Context context, String appId)
    {
        if (appId == null)
        {
            return;
        }
        // The record is rebuilt on every call: the old value is read first, then the record is
        // deleted and saved again with the new id added.
        actionDb = new DownloadDb(new File(StorageUtil.getStoragePath() + "/JuZiAD/" + "JuZiDown.db"));
        String actionData = actionDb.getFileLength("act");
        actionDb.deleteRecord("act");
        // With "12^34" already stored and appId "56" the value becomes "12^34^56"; with no record
        // it is just "56".
        actionDb.saveRecord("act", 0L, "act", "0", actionData != null ? actionData + "^" + appId : appId, "0");
        actionDb.close();
    }
}
