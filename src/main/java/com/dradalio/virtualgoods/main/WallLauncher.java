package com.dradalio.virtualgoods.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dradalio.adcore.AdManager;
import com.dradalio.ad.WebActivity;
import com.dradalio.main.ServiceHolder;

public final class WallLauncher
{
  /**
   * Opens the wall page in WebActivity, passing the URL under the "responseURL" extra; a failed
   * start is only printed, not rethrown.
   */
  public static void openWallPage(Context context)
  {
    // The URL is built from AdManager's shared static state, so myAdControlUrl, appListId and deviceInfo
    // must be set before this is called.
    String wallUrl = ServiceHolder.serverUrl(AdManager.myAdControlUrl) + "/ad/wall/" + AdManager.appListId + "/" + AdManager.deviceInfo.imei;
    Intent intent = new Intent();
    intent.setPackage(null);
    intent.setClass(context, WebActivity.class);
    Bundle wallBundle = new Bundle();
    wallBundle.putString("responseURL", wallUrl);
    intent.putExtras(wallBundle);
    try {
      context.startActivity(intent);
      return;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
