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
	private String title;
	URL url = null;
	Handler handler = new Handler();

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

	String adId;

	long totalLength;

	String filePath;

	int attemptCount;

	/**
	 * 创建文件夹
	 * 
	 * @param filePath
	 */
	private File ensureDir(String filePath) {
		File mFile = null;
		mFile = new File(basePath+filePath);
		if (!mFile.exists()) {
			mFile.mkdirs();
		}
		return mFile;
	}

	/**
	 * 判断文件是否下载完成，若长度不符则删除文件并返回false
	 * 
	 * @param file
	 * @return
	 */
	private boolean isDownloadComplete(String file) {
		File o = new File(file);
		final long len = o.length();
		if (len != totalLength) {
			o.delete();
			return false;
		}
		return o.exists();
	}

	public final void start2(Context context, String baseuri, String adId,long filesize,String appId,boolean isSystem) {
		this.useAltReceiver = isSystem;
		this.context = context;
		this.totalLength = filesize;
		title = baseuri;
		this.adId = adId;
		int count = listCount;
		if(StorageUtil.getStoragePath()!="null"){
			File dbFile = new File(StorageUtil.getStoragePath()+"/JuZiAD/"+"JuZiDown.db");
			DownloadDb helper = new DownloadDb(dbFile);
			this.database = helper;
			count = (int) database.getAdLength(counterKey);
			String s = "mainlist = " +count;
			 listCount = count;
			int more5 = count < 5? count : 5;
				for(int i=0;i<more5;i++){
				boolean key = true;
				if(count-i<=0){
					key = false;
				}
				key &= database.getResponsePic(""+(count-i))!=null?true:false;
				if(key){
					if(database.getResponsePic(""+(count-i)).equals(adId)){
						if((status = database.getFileLength(""+(count-i)))!=null&&status.equals("已完成")){
							database.close();
							installOrDownload(adId,count-i);
						}else{
							database.deleteRecord(""+(count-i));
							database.saveRecord(""+(count-i), filesize, adId, title, status, appId);
							database.close();
							installOrDownload(adId, count-i);
						}
						 return;
					}
				}
			}
			  database.deleteRecord(counterKey);
			  database.saveRecord(counterKey, count+1, "juzidown", "read", "fileLength", appId);
			  database.saveRecord(""+(count+1), filesize, adId, title, 0+"kb/"+(filesize/1024)+"kb", appId);
			database.close();
		}else {
			Toast.makeText(context.getApplicationContext(), "请插入SD卡", 1000)
					.show();
		}
		installOrDownload(adId, count+1);

	}

	private void installOrDownload(String adId, int count) {
		listIndex=count;
		intent = new Intent();
		intent.setClass(context, DownLing.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		String filePath2 = adId;
		basePath = Environment.getExternalStorageDirectory()+"/";
		if (StorageUtil.getStoragePath() == "null") {
			String juziPath = "/JuZiDownloads/" + AdManager.appListId + "/";
			ensureDir(juziPath);
			this.filePath = juziPath+filePath2;

			try {
				if (isDownloadComplete(juziPath+filePath2)) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW);

						intent.setDataAndType(
								Uri.fromFile(new File(juziPath
										+ filePath2)),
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
					beginDownload(juziPath + filePath2, title);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			String juziPath = "/JuZiDownloads/" + AdManager.appListId + "/";
			ensureDir(juziPath);
			this.filePath = basePath +juziPath+ filePath2;

			try {
				if (isDownloadComplete(basePath+juziPath+ filePath2)) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW);

						intent.setDataAndType(
								Uri.fromFile(new File(basePath+juziPath
										+ filePath2)),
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
					beginDownload(basePath+juziPath + filePath2, title);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			

		}

	}

   public final void beginDownload(String url, String baseurl) {
		showNotification("读取数据", "正在获取下载数据", "");
		isDownloading = true;
		new Thread(new DownloadRunnable(this, url, baseurl)).start();
	}
    
   final void showNotification(String title,String showCue,String loger) {
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		pendingIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification = new Notification();
		notification.icon = android.R.drawable.ic_menu_upload_you_tube;
		notification.tickerText = title;
		notification.setLatestEventInfo(context, showCue, loger,
				pendingIntent);
		notificationManager.notify(0, notification);
	}

	public static boolean isDownloading = false;

	long byteCount;

	public static AddPackage receiver = null;
	public static AddPackage receiverAlt = null;
	public static boolean altFlag = false;

	

	static void registerReceiver(AddPackage receiverAlt2) {
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_PACKAGE_ADDED);
			filter.addDataScheme("package");
			context.registerReceiver(receiverAlt2, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
