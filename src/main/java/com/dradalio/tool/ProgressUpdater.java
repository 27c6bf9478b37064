/*
 * Polls every two seconds while AdDownloader.isDownloading is true. On each pass it copies the
 * shared status string into DownLing's statuses array at the current task's index and posts a
 * TextUpdater to DownLing's handler to show that string in the given TextView. The loop ends once
 * a finish, pause or failure clears the flag.
 */
package com.dradalio.tool;

import android.widget.TextView;

/**
 * 用于更新下载进度的线程类
 */
final class ProgressUpdater 
    implements Runnable
{
    /**
     * 文本显示控件
     */
    private final TextView textView;
    
    private DownLing downLing;
    
    ProgressUpdater(DownLing downLing, TextView textView)
    {
        this.downLing = downLing;
        
        this.textView = textView;
    }

    /* 线程运行方法 */
    @Override
    public final void run()
    {
        // 循环遍历下载是否暂停或完成
        while (AdDownloader.isDownloading)
        {
            try
            {
                // 记录下载进度
                downLing.statuses[downLing.dbCount - downLing.currentTask] = AdDownloader.status;
                
                // 创建一个文本更新线程
                TextUpdater updater = new TextUpdater(textView);
                
                // 将文本更新线程投递到消息队列
                downLing.handler.post(updater);
                
                // 线程睡眠(单位毫秒)
                Thread.sleep(2000);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
    }

}
