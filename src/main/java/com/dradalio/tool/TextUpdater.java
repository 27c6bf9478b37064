/*
 * Copies the current AdDownloader.status into one TextView; it is posted to the UI handler, and
 * ProgressUpdater posts one every two seconds.
 */
package com.dradalio.tool;

import android.widget.TextView;

/**
 * 用于更新列表文本内容的线程类
 */
final class TextUpdater
    implements Runnable
{
    /**
     * 文本显示控件
     */
    private final TextView textView;
    
    TextUpdater(TextView textView)
    {
        this.textView =textView;
    }

    /* 线程运行方法 */
    @Override
    public final void run()
    {
        // 设置显示控件上的文本
        textView.setText(AdDownloader.status);
    }

}
