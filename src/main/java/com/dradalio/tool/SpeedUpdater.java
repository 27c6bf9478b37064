/*
 * Runs on the downloader's handler after each written chunk. It rebuilds AdDownloader.status as
 * downloaded/total kilobytes and shows a notification only when more than two seconds of nanoTime
 * have passed since the shared lastNotifyTime.
 */
package com.dradalio.tool;

/**
 * 用于更新下载进度的线程类
 */
final class SpeedUpdater
	implements Runnable
{
	private DownloadRunnable downloadTask;
	
	SpeedUpdater(DownloadRunnable task)
	{
		downloadTask = task;
	}

	/* 线程运行方法 */
	@Override
	public final void run()
	{
		try {
			// 获取当前下载时间
			long currentTime = System.nanoTime();
			
			// 判断当前时间据上次下载时间是否超过两秒钟
			if (currentTime - downloadTask.downloader.lastNotifyTime > 2000000000L)
			{
				// 记录当前下载时间
				downloadTask.downloader.lastNotifyTime = System.nanoTime();
				
				// 获取下载状态
				AdDownloader.status = ((downloadTask.downloader.downloadedBytes / 1024)
						+ "KB" + "/" + (downloadTask.downloader.totalLength / 1024) + "KB");
				
				// With 51200 of 204800 bytes the text reads "50KB/200KB"; integer division drops
				// partial kilobytes.
				downloadTask.downloader.showNotification("正在下载", downloadTask.downloader.fileName, AdDownloader.status);
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
