/*
 * Builds each row of the download list from DownLing's parallel arrays, indexed directly by
 * position: an alternating background, the task number, the file name, the status text and an icon
 * chosen from the status. The row at dbCount - currentTask is the selected task and gets red
 * status text. While a download runs, that row also starts DownLing's status updates on its status
 * view. Rows are rebuilt from scratch on every call without reusing convertView, and each one gets
 * its touch listener through DownLing.bindTouchListener.
 */
package com.dradalio.tool;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradalio.ad.AdColors;

/**
 * 用于填充下载任务列表的适配器
 */
final class TaskAdapter
    extends BaseAdapter
{
    private DownLing downLing;
    
    TaskAdapter(DownLing downloadManager)
    {
        downLing = downloadManager;
    }
    
    /* 获取数据项数量 */
    @Override
    public final int getCount()
    {
        // The row count comes from visibleCount, so fileNames and statuses must hold at least that
        // many entries for getView's indexing.
        return downLing.visibleCount;
    }

    /* 获取数据项数据 */
    @Override
    public final Object getItem(int position)
    {
        // No item objects or ids are exposed; getView reads DownLing's arrays directly.
        return null;
    }

    /* 获取数据项编号 */
    @Override
    public final long getItemId(int position)
    {
        return 0;
    }
    
    /* 获取指定索引的数据项视图 */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        // 创建一个相对布局对象
        RelativeLayout itemLayout = new RelativeLayout(downLing.activity);
        // Same as position % 2 for non-negative positions, so rows 0, 2, 4 are white and odd rows
        // are highlighted.
        if ((position + 2) % 2 == 0)
        {
            itemLayout.setBackgroundColor(AdColors.white); // 白色
        }
        else
        {
            itemLayout.setBackgroundColor(AdColors.highlight); // 高亮
        }
        // 绑定列表项的触摸事件
        DownLing.bindTouchListener(downLing, itemLayout, position);
        
        // 创建一个线性布局对象
        LinearLayout rowLayout = new LinearLayout(downLing.activity);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL); // 列表项排列
        rowLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        
        ImageView imageView = new ImageView(downLing.activity); // 列表项图标
        // Pause icon by default; replaced below once the row's status is checked.
        imageView.setImageBitmap(downLing.pauseIcon.getBitmap());
        imageView.setLayoutParams(new LinearLayout.LayoutParams(65, 65));
        imageView.setPadding(10, 10, 10, 10);
        rowLayout.addView(imageView);
        
        LinearLayout vLayout = new LinearLayout(downLing.activity);
        vLayout.setOrientation(LinearLayout.VERTICAL);
        
        // 创建一个索引显示控件
        TextView countView = new TextView(downLing.activity);
        countView.setTextSize(12);
        countView.setTextColor(AdColors.textGray); // 灰色字体
        // Numbered from 1, so position 0 reads "任务1".
        countView.setText("任务" + (position + 1));
        countView.setPadding(0, 5, 0, 0);
        vLayout.addView(countView);
        
        // 创建一个标题显示控件
        TextView titleView = new TextView(downLing.activity);
        titleView.setTextSize(15);
        titleView.setTextColor(Color.BLACK); // 黑色字体
        titleView.setPadding(0, 0, 10, 0);
        titleView.setText(downLing.fileNames[position]);
        vLayout.addView(titleView);
        
        // 创建一个正在下载显示控件
        TextView downloadingView = new TextView(downLing.activity);
        downloadingView.setTextSize(13);
        downloadingView.setTextColor(AdColors.textGray); // 灰色字体
        downloadingView.setText(downLing.statuses[position]);
        downloadingView.setPadding(0, 0, 0, 5);
        vLayout.addView(downloadingView);
        
        // 正在下载显示控件
        if (position == downLing.dbCount - downLing.currentTask)
        {
            // The selected row is red even when no download is running; only the icon and the
            // status updates depend on isDownloading.
            downloadingView.setTextColor(AdColors.red); // 红色字体
        } 
        else
        {
            downloadingView.setTextColor(AdColors.textGray); // 灰色字体
        }
        
        // 判断当前显示条目是否为下载条目
        if (position == downLing.dbCount - downLing.currentTask && AdDownloader.isDownloading)
        {
            // 每两秒刷新正在下载文件条目的状态
            DownLing.startStatusUpdates(downLing, downloadingView);
            // 判断是否已完成
            if (downLing.statuses[position] != null)
            {
                // The active row shows the finish icon when its status is "已完成" and the play icon
                // otherwise, including when no status has been recorded yet.
                if (downLing.statuses[position].equals("已完成"))
                {
                    imageView.setImageBitmap(downLing.finishIcon.getBitmap());
                } 
                else
                {
                    imageView.setImageBitmap(downLing.playIcon.getBitmap());
                }
            } 
            else
            {
                imageView.setImageBitmap(downLing.playIcon.getBitmap());
            }
        } 
        else
        {
            // 判断是否已完成
            if (downLing.statuses[position] != null)
            {
                if (downLing.statuses[position].equals("已完成"))
                {
                    // Inactive rows show the finish icon when completed and the pause icon for any
                    // other status or for null.
                    imageView.setImageBitmap(downLing.finishIcon.getBitmap());
                }
                else
                {
                    imageView.setImageBitmap(downLing.pauseIcon.getBitmap());
                }
            } 
            else
            {
                imageView.setImageBitmap(downLing.pauseIcon.getBitmap());
            }
        }
        
        rowLayout.addView(vLayout);
        itemLayout.addView(rowLayout);
        
        // 创建一个相对布局
        RelativeLayout relativeLayout = new RelativeLayout(downLing.activity);
        relativeLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // Fills the row using DownLing's fullLayoutParams, with gravity toward the right and
        // vertical centre.
        relativeLayout.setLayoutParams(downLing.fullLayoutParams);
        itemLayout.addView(relativeLayout);
        
        return itemLayout;
    }
}
