package com.dradalio.tool;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradalio.ad.AdColors;

import java.io.File;
import java.io.IOException;

/**
 * 下载管理界面：每个下载任务一行(最新的在前)，显示任务状态，可暂停和续传
 */
public class DownLing
    extends Activity
{
    /**
     * 任务总数(数据库"0"记录的adLength)
     */
    int dbCount;
    
    /**
     * 当前任务在数据库中的编号，数组下标为dbCount - currentTask
     */
    int currentTask;
    
    int visibleCount;
    
    /**
     * 下载地址、文件名、文件大小、广告id、下载状态，第p行是数据库编号dbCount - p的任务
     */
    String[] downloadUrls;
    String[] fileNames;
    long[] sizes;
    String[] adIds;
    String[] statuses;
    
    BaseAdapter adapter;
    Button pauseButton;
    DownLing activity;
    DownloadDb dbHelper;
    /**
     * Created along with the activity, so it posts to the main thread.
     */
    Handler handler = new Handler();
    ImageResource pauseIcon;
    ImageResource playIcon;
    ImageResource finishIcon;
    /**
     * -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
     */
    RelativeLayout.LayoutParams fullLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
    /**
     * Two values per corner; all zero gives square corners.
     */
    float[] cornerRadii = new float[] { 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F };
    
    /* 列表项的触摸事件 */
    static void bindTouchListener(DownLing downLing, RelativeLayout view, int position)
    {
        view.setOnTouchListener(new DownloadTouchListener(downLing, view, position));
    }
    
    /* 每两秒刷新正在下载的任务状态 */
    static void startStatusUpdates(DownLing downLing, TextView textView)
    {
        new Thread(new ProgressUpdater(downLing, textView)).start();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // This has to run before setContentView at the end of this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity = this;
        // A failed load is only logged. Icons loaded before the failure stay set and the later
        // ones stay null.
        try
        {
            pauseIcon = ImageResource.loadAsset("adimage/pause.png");
            playIcon = ImageResource.loadAsset("adimage/play.png");
            finishIcon = ImageResource.loadAsset("adimage/finish.png");
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        
        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(AdColors.white);
        
        TextView titleView = new TextView(this);
        titleView.setText("下载管理");
        titleView.setTextSize(18);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, 10, 0, 10);
        titleView.setBackgroundColor(AdColors.orangeAccent);
        rootLayout.addView(titleView);
        
        adapter = new TaskAdapter(this);
        ListView listView = new ListView(this);
        listView.setCacheColorHint(0);
        listView.setAdapter(adapter);
        // Height 0 with weight 1 lets the list fill the space above the button.
        listView.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1.0F));
        rootLayout.addView(listView);
        
        pauseButton = new Button(this);
        pauseButton.setOnClickListener(new DownloadClickListener(this));
        rootLayout.addView(pauseButton);
        setContentView(rootLayout);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // 从数据库读取下载任务
        dbHelper = new DownloadDb(new File(StorageUtil.getStoragePath() + "/JuZiAD/" + "JuZiDown.db"));
        dbCount = (int) dbHelper.getAdLength("0");
        visibleCount = dbCount;
        // The arrays are one longer than the task count, and the last slot is not filled here.
        downloadUrls = new String[dbCount + 1];
        fileNames = new String[dbCount + 1];
        sizes = new long[dbCount + 1];
        adIds = new String[dbCount + 1];
        statuses = new String[dbCount + 1];
        for (int i = 0; i < dbCount; i++)
        {
            // Row i reads task dbCount - i. With dbCount 3, rows 0, 1 and 2 read keys "3", "2" and
            // "1".
            String key = "" + (dbCount - i);
            downloadUrls[i] = dbHelper.getIsFinish(key);
            fileNames[i] = dbHelper.getResponsePic(key);
            sizes[i] = dbHelper.getAdLength(key);
            adIds[i] = dbHelper.getAppId(key);
            statuses[i] = dbHelper.getFileLength(key);
        }
        dbHelper.close();
        // 没有本次下载的任务时选中最新的任务
        currentTask = (AdDownloader.listIndex > 0 && AdDownloader.listIndex <= dbCount) ? AdDownloader.listIndex : dbCount;
        pauseButton.setText(AdDownloader.isDownloading ? "暂停" : "续传");
        adapter.notifyDataSetChanged();
        // Unregistering a receiver that is not registered throws; the exception is caught and the
        // field is cleared either way.
        if (AdDownloader.receiver != null)
        {
            try
            {
                unregisterReceiver(AdDownloader.receiver);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            AdDownloader.receiver = null;
        }
    }
}
