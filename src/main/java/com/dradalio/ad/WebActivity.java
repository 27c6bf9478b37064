package com.dradalio.ad;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CacheManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradalio.tool.AdDownloader;
import com.dradalio.tool.DownLing;

import java.io.File;

/**
 * Full-screen WebView for the ad page named by the "responseURL" extra, with a centered spinner
 * and percentage text drawn over it.
 */
public class WebActivity extends Activity
{
  WebActivity instance;
  String adId = "0";
  Notification notification;
  PendingIntent pendingIntent;
  NotificationManager notificationManager;
  private String responseUrl;
  private LinearLayout.LayoutParams fillParams = new LinearLayout.LayoutParams(-1, -1);
  private RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(-1, -1);
  private WebView webView;

  /**
   * Always notifies with id 0, so each call replaces the previous notification. Tapping it opens
   * DownLing in a new task.
   */
  static void showNotification(WebActivity activity, String tickerText, String title, String text)
  {
    Intent intent = new Intent();
    intent.setClass(activity, DownLing.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    activity.notificationManager = ((NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE));
    activity.pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    activity.notification = new Notification();
    activity.notification.icon = android.R.drawable.ic_menu_upload_you_tube;
    activity.notification.tickerText = tickerText;
    activity.notification.setLatestEventInfo(activity, title, text, activity.pendingIntent);
    activity.notificationManager.notify(0, activity.notification);
  }

  /**
   * Compares names ignoring case and scans every installed package, so the cost grows with the
   * number of apps.
   */
  static boolean isPackageInstalled(WebActivity activity, String packageName)
  {
    String installedLog = "InstalledPackages = " + packageName;
    for (PackageInfo info : activity.getPackageManager().getInstalledPackages(0))
    {
      if (info.packageName.equalsIgnoreCase(packageName))
        return true;
    }
    return false;
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.instance = this;
    RelativeLayout rootLayout = new RelativeLayout(this);
    rootLayout.setLayoutParams(this.relativeParams);
    rootLayout.setGravity(Gravity.CENTER);
    RelativeLayout progressLayout = new RelativeLayout(this);
    progressLayout.setLayoutParams(this.relativeParams);
    progressLayout.setGravity(Gravity.CENTER);
    TextView progressText = new TextView(this);
    progressText.setGravity(Gravity.CENTER);
    progressText.setTextColor(Color.BLACK);
    progressText.setVisibility(View.VISIBLE);
    progressLayout.addView(progressText);
    ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
    RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(-2, -2);
    barParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    progressBar.setLayoutParams(barParams);
    progressBar.setVisibility(View.VISIBLE);
    // The starting intent must carry extras; getExtras() returns null without them and this line
    // throws.
    this.responseUrl = getIntent().getExtras().getString("responseURL");
    this.webView = new WebView(this);
    this.webView.setLayoutParams(new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams)this.fillParams));
    this.webView.setBackgroundColor(AdColors.lightGray);
    this.webView.getSettings().setAllowFileAccess(true);
    this.webView.getSettings().setJavaScriptEnabled(true);
    this.webView.loadUrl(this.responseUrl);
    this.webView.requestFocus();
    this.webView.setWebViewClient(new AdWebViewClient(this, progressBar, progressText));
    this.webView.setWebChromeClient(new AdWebChromeClient(progressText));
    this.webView.setDownloadListener(new AdDownloadListener(this));
    // The order of these additions sets drawing order: web view at the back, then the spinner,
    // then the percentage text on top.
    rootLayout.addView(this.webView);
    rootLayout.addView(progressBar);
    rootLayout.addView(progressLayout);
    setContentView(rootLayout);
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    if (this.webView != null)
    {
      // Deletes the files directly inside the WebView cache directory, then the directory, before
      // destroying the view.
      File cacheDir = CacheManager.getCacheFileBaseDir();
      if ((cacheDir != null) && (cacheDir.exists()) && (cacheDir.isDirectory()))
      {
        File[] cacheFiles = cacheDir.listFiles();
        int count = cacheFiles.length;
        for (int index = 0; index < count; index++)
          cacheFiles[index].delete();
        cacheDir.delete();
      }
      this.webView.destroy();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Back steps through page history first and only closes the activity on the first page.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.webView.canGoBack()))
    {
      this.webView.goBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // Every return to the foreground reloads the start URL, so pages the user navigated to are
    // left.
    if ((this.responseUrl != null) && (this.webView != null))
      this.webView.loadUrl(this.responseUrl);
    if (AdDownloader.receiverAlt != null)
    {
      // An unregister failure is only printed. The field is cleared either way, so each receiver
      // is unregistered at most once.
      try
      {
        unregisterReceiver(AdDownloader.receiverAlt);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      AdDownloader.receiverAlt = null;
    }
  }
}
