/*
 * Records a download request in a SQLite task table on external storage, then either opens the
 * system package installer for a file that is already complete or starts a background download
 * thread. startDownload reads the counter row, scans up to five recent task rows for the same file
 * name, and reuses or appends a row number before calling installOrDownload. installOrDownload
 * stores that number in the static listIndex, builds the target path and checks the file length
 * against the expected size. Static fields such as context, isDownloading, listIndex and the
 * receivers are read by other classes in this package.
 */
package com.dradalio.tool;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import com.dradalio.adcore.AdManager;

import java.io.File;
import java.net.URL;

public final class AdDownloader {
	private String downloadUrl;
	URL url = null;
	Handler handler = new Handler();

	/**
	 * Key of the counter row, whose adLength holds how many task rows exist; task rows are keyed
	 * "1", "2" and so on.
	 */
	private String counterKey="0";

	boolean useAltReceiver = false;
	int bufferSize = 4096;
	DownloadDb downloadDb;

	private Intent intent;
	private DownloadDb database;
	private NotificationManager notificationManager;
	private Notification notification;
	private PendingIntent pendingIntent;
	private String basePath;
	private int listCount;
	public static String status;

	public static int listIndex;
	public static Context context;

	String fileName;

	long totalLength;

	String filePath;

	int downloadedBytes;

	/**
	 * 创建文件夹
	 * 
	 * @param filePath
	 */
	private File ensureDir(String filePath) {
		// Prefixes basePath, so basePath must be set first, as installOrDownload does; mkdirs
		// creates missing parents and its result is ignored.
		File dir = new File(basePath+filePath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * 判断文件是否下载完成，若长度不符则删除文件并返回false
	 * 
	 * @param path
	 * @return
	 */
	private boolean isDownloadComplete(String path) {
		File file = new File(path);
		final long len = file.length();
		// A missing file has length 0, so with totalLength 5000 it fails here and is deleted; with
		// totalLength 0 it passes this test and fails on exists.
		if (len != totalLength) {
			file.delete();
			return false;
		}
		return file.exists();
	}

	public final void startDownload(Context context, String downloadUrl, String fileName,long filesize,String adId,boolean isSystem) {
		this.useAltReceiver = isSystem;
		this.context = context;
		this.totalLength = filesize;
		this.downloadUrl = downloadUrl;
		this.fileName = fileName;
		int count = listCount;
		// The literal "null" marks missing storage, which the else branch reports with an
		// insert-SD-card toast.
		if(StorageUtil.getStoragePath()!="null"){
			File dbFile = new File(StorageUtil.getStoragePath()+"/JuZiAD/"+"JuZiDown.db");
			this.database = new DownloadDb(dbFile);
			// getAdLength gives 0 when the counter row is absent, so an empty table starts at
			// count 0 and the first task becomes row 1.
			count = (int) database.getAdLength(counterKey);
			String countLog = "mainlist = " +count;
			 listCount = count;
			// Only the five newest rows are checked: with count 7 the loop visits rows 7, 6, 5, 4
			// and 3.
			int recent = count < 5? count : 5;
				for(int i=0;i<recent;i++){
				boolean found = true;
				if(count-i<=0){
					found = false;
				}
				found &= database.getResponsePic(""+(count-i))!=null;
				if(found){
					// The responsePic column holds the file name, so this matches an earlier
					// request for the same file.
					if(database.getResponsePic(""+(count-i)).equals(fileName)){
						// fileLength holds the status text, and "已完成" marks a finished row, which
						// is kept. Otherwise the row is replaced with the new size, URL and adId
						// and the old status. The URL lands in the isfinish column because of
						// saveRecord's parameter order.
						if((status = database.getFileLength(""+(count-i)))!=null&&status.equals("已完成")){
							database.close();
							installOrDownload(fileName,count-i);
						}else{
							database.deleteRecord(""+(count-i));
							database.saveRecord(""+(count-i), filesize, fileName, downloadUrl, status, adId);
							database.close();
							installOrDownload(fileName, count-i);
						}
						 return;
					}
				}
			}
			  // The counter row is replaced with count+1, then the new task row gets a progress
			  // text; filesize 2048000 gives "0kb/2000kb".
			  database.deleteRecord(counterKey);
			  database.saveRecord(counterKey, count+1, "juzidown", "read", "fileLength", adId);
			  database.saveRecord(""+(count+1), filesize, fileName, downloadUrl, 0+"kb/"+(filesize/1024)+"kb", adId);
			database.close();
		}else {
			Toast.makeText(context.getApplicationContext(), "请插入SD卡", 1000)
					.show();
		}
		// Also reached without storage, where count is this instance's listCount, 0 for a new
		// instance.
		installOrDownload(fileName, count+1);

	}

	private void installOrDownload(String fileName, int taskNumber) {
		// DbLoadTask reads this static value to find the task's appid.
		listIndex=taskNumber;
		intent = new Intent();
		intent.setClass(context, DownLing.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		basePath = Environment.getExternalStorageDirectory()+"/";
		// Without storage the file path is not prefixed with basePath, but ensureDir still
		// prefixes it.
		if (StorageUtil.getStoragePath() == "null") {
			String juziPath = "/JuZiDownloads/" + AdManager.appListId + "/";
			ensureDir(juziPath);
			this.filePath = juziPath+fileName;

			try {
				// A complete file opens the installer view and registers a package-added receiver,
				// using the alternate static slot when useAltReceiver is set; isDownloading is
				// cleared either way.
				if (isDownloadComplete(juziPath+fileName)) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW);

						intent.setDataAndType(
								Uri.fromFile(new File(juziPath
										+ fileName)),
								"application/vnd.android.package-archive");

						context.startActivity(intent);
						if (useAltReceiver) {
							receiverAlt = new AddPackage();
							registerReceiver(receiverAlt);
						} else {
							receiver = new AddPackage();
							registerReceiver(receiver);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						isDownloading = false;
					}
					return;
				} else {
					// An incomplete or missing file is downloaded to the same path.
					beginDownload(juziPath + fileName, downloadUrl);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			String juziPath = "/JuZiDownloads/" + AdManager.appListId + "/";
			ensureDir(juziPath);
			this.filePath = basePath +juziPath+ fileName;

			try {
				if (isDownloadComplete(basePath+juziPath+ fileName)) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW);

						intent.setDataAndType(
								Uri.fromFile(new File(basePath+juziPath
										+ fileName)),
								"application/vnd.android.package-archive");

						context.startActivity(intent);
						if (useAltReceiver) {
							receiverAlt = new AddPackage();
							registerReceiver(receiverAlt);
						} else {
							receiver = new AddPackage();
							registerReceiver(receiver);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						isDownloading = false;
					}
					return;
				} else {
					beginDownload(basePath+juziPath + fileName, downloadUrl);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			

		}

	}

   public final void beginDownload(String filePath, String url) {
		// The notification opens the DownLing intent built in installOrDownload, so that method
		// must have run before this one.
		showNotification("读取数据", "正在获取下载数据", "");
		isDownloading = true;
		// isDownloading is set before the thread starts, so click handlers see a download in
		// progress at once.
		new Thread(new DownloadRunnable(this, filePath, url)).start();
	}
    
   /**
    * Notification id 0 is reused, so each call replaces the previous notification.
    */
   final void showNotification(String tickerText,String title,String text) {
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		pendingIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification = new Notification();
		notification.icon = android.R.drawable.ic_menu_upload_you_tube;
		notification.tickerText = tickerText;
		notification.setLatestEventInfo(context, title, text,
				pendingIntent);
		notificationManager.notify(0, notification);
	}

	public static boolean isDownloading = false;

	long lastNotifyTime;

	public static AddPackage receiver = null;
	public static AddPackage receiverAlt = null;
	public static boolean altFlag = false;

	

	/**
	 * Receives package-added broadcasts, filtered on the package data scheme, through the static
	 * context; failures are only printed.
	 */
	static void registerReceiver(AddPackage packageReceiver) {
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_PACKAGE_ADDED);
			filter.addDataScheme("package");
			context.registerReceiver(packageReceiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
