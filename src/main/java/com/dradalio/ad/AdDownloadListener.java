package com.dradalio.ad;

import android.webkit.DownloadListener;
import android.widget.Toast;

import com.dradalio.tool.AdDownloader;

final class AdDownloadListener
implements DownloadListener
{
	private WebActivity activity;

	AdDownloadListener(WebActivity webActivity)
	{
		this.activity = webActivity;
	}

	/**
	 * Only one download runs at a time. A second request shows a toast and a notification instead
	 * of starting.
	 */
	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
	{
		String dispositionLog = "contentDisposition = " + contentDisposition;
		String lengthLog = "contentLength = " + contentLength;
		String urlLog = "url = " + url;
		if (!AdDownloader.isDownloading)
		{
			Toast.makeText(this.activity.getApplicationContext(), "开始下载", 1000).show();
			String[] nameParts;
			if (contentDisposition != null && contentDisposition.indexOf("filename=") >= 0)
				nameParts = contentDisposition.split("filename=");
			else
				nameParts = url.split("/");
			String fileName = baseName(nameParts[nameParts.length - 1]);
			new AdDownloader().startDownload(this.activity.instance, url, fileName, contentLength, this.activity.adId, true);
		}
		else
		{
			Toast.makeText(this.activity.getApplicationContext(), "请先暂停当前下载文件", 1000).show();
			WebActivity.showNotification(this.activity, "下载管理", "下载管理", "点击查看");
		}
	}

	/**
	 * Drops everything up to the last slash or backslash, so "dir\x.apk" gives "x.apk". A name
	 * with neither is returned whole.
	 */
	private static String baseName(String name)
	{
		int cut = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		return name.substring(cut + 1);
	}
}
