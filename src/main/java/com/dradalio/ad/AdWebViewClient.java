package com.dradalio.ad;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dradalio.tool.DownloadDb;
import com.dradalio.tool.StorageUtil;

import java.io.File;

/**
 * Shows the progress views while a page loads and decides where every clicked link goes.
 */
final class AdWebViewClient extends WebViewClient
{
  private WebActivity activity;
  private final ProgressBar progressBar;
  private final TextView progressText;

  AdWebViewClient(WebActivity webActivity, ProgressBar bar, TextView text)
  {
    this.activity = webActivity;
    this.progressBar = bar;
    this.progressText = text;
  }

  @Override
  public final void onPageFinished(WebView view, String url)
  {
    this.progressBar.setVisibility(View.GONE);
    this.progressText.setVisibility(View.GONE);
  }

  @Override
  public final void onPageStarted(WebView view, String url, Bitmap favicon)
  {
    this.progressBar.setVisibility(View.VISIBLE);
    this.progressText.setVisibility(View.VISIBLE);
    this.progressBar.bringToFront();
  }

  /**
   * Any certificate error cancels the load instead of proceeding.
   */
  @Override
  public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
  {
    handler.cancel();
  }

  /**
   * Always returns true, so the WebView never follows a link on its own. Each branch below
   * decides, and ordinary links are loaded with loadUrl.
   */
  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    String urlLog = "weburl = " + url;
    // Checked first, so a close URL that also contains "#juzi=" finishes the activity.
    if (url.contains("http://www.adserver.example/closeimg.rar"))
    {
      this.activity.finish();
    }
    else if (url.contains("#juzi="))
    {
      // the fragment ends with <package name>@<ad id>
      String[] fragments = url.split("#juzi=");
      // Needs at least two "@"-separated fields, or the index below throws; "...#juzi=com.a.b@17"
      // gives package "com.a.b" and ad id "17".
      String[] fields = fragments[fragments.length - 1].split("@");
      this.activity.adId = fields[fields.length - 1];
      if (WebActivity.isPackageInstalled(this.activity, fields[fields.length - 2]))
      {
        Toast.makeText(this.activity.getApplicationContext(), "该程序你已经安装", 1000).show();
        DownloadDb downloadDb = new DownloadDb(new File(new StringBuilder(String.valueOf(StorageUtil.getStoragePath())).append("/JuZiAD/JuZiDown.db").toString()));
        String appIdLog = "nameided = " + downloadDb.getAppId(this.activity.adId);
        // the ad counts when one of the download tasks ("1".."n", the count in "0") was for it
        boolean downloaded = false;
        // Counts down from the number stored under key "0". A count of zero or less skips the
        // loop.
        for (int task = (int)downloadDb.getAdLength("0"); task > 0; task--)
          downloaded |= this.activity.adId.equals(downloadDb.getAppId("" + task));
        if (downloaded)
        {
          // The "act" record holds ad ids joined by "^", so adding 17 to "5" gives "5^17". The
          // first id stands alone.
          String actionData = downloadDb.getFileLength("act");
          String newActionData = actionData != null
              ? new StringBuilder(String.valueOf(actionData)).append("^").append(this.activity.adId).toString()
              : this.activity.adId;
          downloadDb.deleteRecord("act");
          downloadDb.saveRecord("act", 0L, "0", "0", newActionData, "0");
        }
        downloadDb.close();
      }
      else
      {
        view.loadUrl(url);
      }
    }
    else
    {
      view.loadUrl(url);
    }
    return true;
  }
}
