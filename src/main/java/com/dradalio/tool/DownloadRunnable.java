/*
 * Downloads a file over HTTP into a ".temp" file beside the target path, continuing from whatever
 * length that temp file already has. When the transfer finishes it records the file as done in a
 * local database, renames the temp file and opens the package installer. It reads and writes
 * shared state on the AdDownloader it is given (url, totalLength, downloadedBytes, lastNotifyTime,
 * handler), and stops reading once the static AdDownloader.isDownloading flag is cleared
 * elsewhere. After every chunk it posts a SpeedUpdater to the downloader's handler, which limits
 * how often notifications appear. A timeout on the first attempt leads to one fresh retry; any
 * other error, or a second timeout, ends with a failure notification.
 */
package com.dradalio.tool;

import android.content.Intent;
import android.net.Uri;

import com.dradalio.adcore.AdManager;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

/**
 * 文件下载线程类
 */
final class DownloadRunnable
    implements Runnable
{
    /**
     * Package-visible so that SpeedUpdater can reach the downloader's progress fields through this
     * runnable.
     */
    final AdDownloader downloader;
    /**
     * Final destination path; data is written to this path plus ".temp" and takes the final name
     * only on completion.
     */
    private final String filePath;
    /**
     * URL as given; spaces are encoded to %20 before connecting.
     */
    private final String url;
    
    DownloadRunnable(AdDownloader downloader, String filePath, String url)
    {
        this.downloader = downloader;
        
        this.filePath = filePath;
        this.url = url;
    }

    /* 线程运行方法 */
    @Override
    // 文件下载逻辑
    public final void run()
    {
        // At most two attempts: the first resumes the partial file, and the second runs only after
        // a timeout and starts over.
        final int maxAttempts = 2;
        
        // 下载功能实现
        int attempt = 0;
        
        // True on the first attempt so an existing temp file is continued; the catch block sets it
        // false, so the retry deletes the temp file and sends no Range header.
        boolean resume = true;
        
        // Declared outside the loop so the finally block can disconnect whichever connection the
        // current attempt opened.
        HttpURLConnection urlConnection = null;
        
        while (attempt < maxAttempts)
        {
            // 将尝试次数加1
            attempt++;
            
            // Opening the temp file, connecting and reading all sit inside this try, so any of
            // them can trigger the retry or the failure path.
            try
            {
                // 判断是否续传
                if (!resume)
                {
                    // 删除临时文件
                    new File(filePath + ".temp").delete();
                }
                
                // 取出使用中的临时文件
                RandomAccessFile rFile = new RandomAccessFile(filePath + ".temp", "rwd");
                
                // Bytes already on disk, 0 for a new temp file; used both as the Range start and
                // as the seek position. The "rwd" mode writes each chunk's content through to
                // storage before returning.
                long localLength = rFile.length();
                
                // A temp file longer than the expected total does not match this download, so it
                // is deleted and a new download is begun through the downloader, and this runnable
                // stops.
                if (localLength > downloader.totalLength)
                {
                    // 删除临时文件
                    new File(filePath + ".temp").delete();
                    
                    // 再次下载
                    downloader.beginDownload(filePath, url);
                    
                    break;
                }
                
                // 将文件地址中的空格表示法替换成百分号表示法
                String newUrl = url.replaceAll(" ", "%20");
                // Stored on the downloader rather than in a local, and the connection below is
                // opened from that field.
                downloader.url = new URL(newUrl);
                
                // 处理移动网络代理问题
                if (AdManager.deviceInfo.networkType == 2)
                {
                    // For network types 2 and 8 the request goes through a fixed HTTP proxy on
                    // port 80, a different one for each type; every other type connects directly.
                    Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80));
                    
                    urlConnection = (HttpURLConnection)downloader.url.openConnection(proxy);
                }
                else if (AdManager.deviceInfo.networkType == 8)
                {
                    Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.200", 80));
                    
                    urlConnection = (HttpURLConnection)downloader.url.openConnection(proxy);
                }
                else
                {
                    urlConnection = (HttpURLConnection)downloader.url.openConnection();
                }
                
                // 设置下载请求方式
                urlConnection.setRequestMethod("GET");
                
                // 设置连接超时
                urlConnection.setConnectTimeout(6000);
                // 设置读取数据超时
                urlConnection.setReadTimeout(8000);
                
                // Requests only the missing bytes: with 40960 bytes on disk and totalLength 102400
                // the header is "bytes=40960-102400". A retry skips this and fetches from byte 0.
                if (resume)
                {
                    // 设置续传的字节范围
                    urlConnection.setRequestProperty("Range",
                            "bytes=" + localLength + "-" + downloader.totalLength);
                }
                
                // 从HTTP请求中获取数据流
                InputStream inputStream = urlConnection.getInputStream();
                
                // 初始化一个缓存空间
                byte[] buffer = new byte[downloader.bufferSize];
                
                // 缓冲空间数据长度
                int bufferLength = 0;
                
                // 将文件写入指针移动到localLength位置处(即文件末尾处)
                rFile.seek(localLength);
                
                // 获取当前下载时间
                downloader.lastNotifyTime = System.nanoTime();
                
                // 开始下载
                while ((bufferLength = inputStream.read(buffer)) != -1 && AdDownloader.isDownloading)
                {
                    // 写入缓存空间
                    rFile.write(buffer, 0, bufferLength);
                    
                    // Progress comes from the file length, so it includes bytes saved by earlier
                    // sessions. A SpeedUpdater is posted after every chunk and checks the
                    // two-second interval itself, so most posts change nothing.
                    downloader.downloadedBytes = (int)rFile.length();
                    
                    // 创建一个上传下载速度更新线程
                    SpeedUpdater speedUpdater = new SpeedUpdater(this);
                    
                    // 将上传下载速度更新线程投递到消息处理队列
                    downloader.handler.post(speedUpdater);
                }
                
                // 关闭随机文件对象
                rFile.close();
                
                // 关闭数据流
                inputStream.close();
                
                // 判断是否下载完成
                if (AdDownloader.isDownloading)
                {
                    // 获取文件数据库路径
                    File dbFile = new File(StorageUtil.getStoragePath() + "/JuZiAD/JuZiDown.db");
                    // 打开文件数据库
                    downloader.downloadDb = new DownloadDb(dbFile);
                    
                    // 获取app名字
                    String appName =
                            downloader.downloadDb.getAppId("" + AdDownloader.listIndex);
                    
                    // 删除数据库里的数据
                    downloader.downloadDb.deleteRecord("" + AdDownloader.listIndex);
                    
                    // 保存已下载文件记录
                    downloader.downloadDb.saveRecord("" + AdDownloader.listIndex,
                            downloader.totalLength,
                            downloader.fileName,
                            url,
                            "已完成",
                            appName);
                    
                    // 关闭数据库
                    downloader.downloadDb.close();
                    
                    // 临时文件重命名
                    File tempFile = new File(filePath + ".temp");
                    
                    File newFile = new File(filePath);
                    
                    // The finished file takes its final name only after the database record is
                    // saved.
                    tempFile.renameTo(newFile);
                    
                    // 打开文件安装界面
                    Intent updateAppIntent = new Intent(Intent.ACTION_VIEW);
                    updateAppIntent.setDataAndType(Uri.fromFile(new File(downloader.filePath)),
                            "application/vnd.android.package-archive");
                    // Starts the installer view from the static AdDownloader.context, using the
                    // downloader's filePath as an APK URI.
                    AdDownloader.context.startActivity(updateAppIntent);
                    
                    // 判断是否备用接收器
                    if (downloader.useAltReceiver)
                    {
                        // 创建应用添加接收器
                        AdDownloader.receiverAlt = new AddPackage();
                        
                        // 注册应用添加接收器
                        downloader.registerReceiver(AdDownloader.receiverAlt);
                    } 
                    else
                    {
                        // 创建应用添加接收器
                        AdDownloader.receiver = new AddPackage();
                        
                        // 注册应用添加接收器
                        downloader.registerReceiver(AdDownloader.receiver);
                    }
                    
                    // 下载完成
                    AdDownloader.isDownloading = false;
                    
                    // Clearing isDownloading before leaving also ends ProgressUpdater's polling
                    // loop.
                    break;
                }
                else
                {
                    // Reached when isDownloading was cleared during the transfer; the temp file is
                    // kept so a later run can resume from its length.
                    downloader.showNotification("暂停",
                            downloader.fileName,
                            AdDownloader.status + "(暂停中)");
                    // 暂停后不再重试
                    break;
                }
                
            } 
            catch (Exception e)
            {
                // 超时后重试一次, 其他错误或再次超时则结束下载并通知用户
                if (e.toString().indexOf("Timeout") > 0 && attempt < maxAttempts)
                {
                    // A timeout is recognised by "Timeout" appearing in the exception text past
                    // its first character, and only while attempts remain; a timeout on attempt 1
                    // retries from scratch, while one on attempt 2 falls to the failure branch.
                    e.printStackTrace();
                    
                    // 将续传标记设置为否
                    resume = false;
                    
                } 
                else
                {
                    // Failure clears isDownloading so the list and the polling loop stop treating
                    // this task as active.
                    downloader.showNotification("下载失败", downloader.fileName, "下载失败");
                    AdDownloader.isDownloading = false;
                    break;
                }
            }
            finally
            {
                // 判断HTTP连接是否为空
                if (urlConnection != null)
                {
                    // 关闭HTTP连接
                    urlConnection.disconnect();
                }
            }
        }
    }
}
