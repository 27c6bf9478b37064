/*
 * Runnable that opens the task database, reads the appid of the row numbered
 * AdDownloader.listIndex, closes the database and passes the id to AddPackage.dbLoaded. The
 * DownloadDb instance is left on the AddPackage, and only the dbLoaded call is guarded against
 * exceptions.
 */
package com.dradalio.tool;

import android.content.Context;

import java.io.File;

final class DbLoadTask implements Runnable {
    private AddPackage addPackage;
	private final  Context context;

    DbLoadTask(final AddPackage addPackage, final Context context) {
        this.addPackage = addPackage;
		this.context = context;
    }

    @Override
    public final void run() {
    	File dbFile = new File(StorageUtil.getStoragePath()+"/JuZiAD/"+"JuZiDown.db");
		this.addPackage.actionDb = new DownloadDb(dbFile);
	     String appId = this.addPackage.actionDb.getAppId(""+AdDownloader.listIndex);
	     this.addPackage.actionDb.close();
        try {
        	addPackage.dbLoaded(context,appId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
