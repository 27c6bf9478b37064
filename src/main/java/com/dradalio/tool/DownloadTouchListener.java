/*
 * Handles touches on one row of the download list: it highlights the row on press, restores it on
 * release or cancel, and on release starts that row's task if no download is running. The list
 * position maps to DownLing's parallel arrays (downloadUrls, fileNames, sizes, adIds) through the
 * index dbCount - currentTask, so currentTask is set to dbCount - position before the arrays are
 * read.
 */
package com.dradalio.tool;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.dradalio.ad.AdColors;

/**
 * 下载列表点击监听事件
 */
final class DownloadTouchListener
    implements View.OnTouchListener
{

    private DownLing downLing;
    
    /**
     * Row whose background is swapped, and that row's list position.
     */
    private final View targetView;
    private final int position;
    
    DownloadTouchListener(DownLing downLing, View view, int position)
    {
        this.downLing = downLing;
        
        this.targetView = view;
        this.position = position;
    }

    /* 触摸事件 */
    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction())
        {
        // 手按下
        case MotionEvent.ACTION_DOWN:
            // 任务按钮效果
            targetView.setBackgroundDrawable(ColorUtil.createGradientDrawable(AdColors.paleYellow,
                    128,
                    16,
                    0.7f,
                    AdColors.white,
                    true, downLing.cornerRadii));
            
            break;

        // 手抬起
        case MotionEvent.ACTION_UP:
            // 任务按钮效果
            targetView.setBackgroundDrawable(ColorUtil.createGradientDrawable(AdColors.offWhite,
                    1,
                    128,
                    0.7f,
                    AdColors.white,
                    false, downLing.cornerRadii));
            
            // 判断下载状态是否为非下载状态
            boolean notDownloading = !AdDownloader.isDownloading;
            
            // 判断当前下载文件名是否为空
            boolean currentFileNotNull = downLing.fileNames[downLing.dbCount - downLing.currentTask] != null;
            
            // Both checks are evaluated; the file-name check looks at the task selected before
            // this touch, since currentTask is only changed below.
            if (notDownloading & currentFileNotNull)
            {
                /**
                 * 刷新下载列表
                 */
                downLing.adapter.notifyDataSetChanged();
                
                // Inverse of the index mapping: with dbCount 5 and position 2, currentTask becomes
                // 3, and dbCount - currentTask gives back index 2.
                downLing.currentTask = downLing.dbCount - position;
                downLing.pauseButton.setText("暂停");
                
                // 开始下载
                AdDownloader downloader = new AdDownloader();
                // A new AdDownloader is created for each start, and its arguments are read from
                // the arrays at the row's own index.
                downloader.startDownload(downLing.activity,
                        downLing.downloadUrls[downLing.dbCount - downLing.currentTask],
                        downLing.fileNames[downLing.dbCount - downLing.currentTask],
                        downLing.sizes[downLing.dbCount - downLing.currentTask],
                        downLing.adIds[downLing.dbCount - downLing.currentTask],
                        false);
            } 
            else
            {
                // Shown when a download is running or when the selected task has no file name.
                Toast
                        .makeText(downLing.getApplicationContext(), "请先暂停当前下载文件", 1000)
                        .show();
            }
            break;

        // 触摸被取消，相当于ACTION_UP
        case MotionEvent.ACTION_CANCEL:
            // 任务按钮效果
            targetView.setBackgroundDrawable(ColorUtil.createGradientDrawable(AdColors.offWhite,
                    1,
                    128,
                    0.7f,
                    AdColors.white,
                    false, downLing.cornerRadii));
            
            break;

        default:
            break;
        }
        // Every event is consumed, so the row keeps receiving the later UP or CANCEL for a press
        // it handled.
        return true;
    }

}
