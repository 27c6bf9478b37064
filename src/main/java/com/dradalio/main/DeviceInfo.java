package com.dradalio.main;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * The device fields sent with every report.
 */
public final class DeviceInfo
{
  public String imei;
  public String sdkVersion;
  public String osVersion;
  public String brand;
  public String model;
  public String screenSize;
  // "wifi" or the APN name of the mobile network
  public String netType;
  // 1 wifi, 2 cmwap/uniwap/3gwap (proxy 10.0.0.172), 8 ctwap (proxy 10.0.0.200), 4 other mobile, 0 none
  public int networkType = 0;

  public DeviceInfo(Context context)
  {
    // getDeviceId needs the phone-state permission and may return null.
    this.imei = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    // The API level as a string.
    this.sdkVersion = Build.VERSION.SDK;
    this.osVersion = Build.VERSION.RELEASE;
    this.brand = Build.BRAND;
    this.model = Build.MODEL;
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    // Such as "480*800". Width and height follow the current orientation.
    this.screenSize = metrics.widthPixels + "*" + metrics.heightPixels;
    NetworkInfo info = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    // With no active network, netType stays null and networkType 0.
    if (info == null)
      return;
    if (info.getType() == ConnectivityManager.TYPE_WIFI)
    {
      this.netType = "wifi";
      this.networkType = 1;
      return;
    }
    // Lowercased so the checks below ignore case. A missing APN name gives "" and type 4.
    this.netType = info.getExtraInfo() == null ? "" : info.getExtraInfo().toLowerCase();
    if (this.netType.equals("cmwap") || this.netType.equals("uniwap") || this.netType.equals("3gwap"))
      this.networkType = 2;
    else if (this.netType.equals("ctwap"))
      this.networkType = 8;
    else
      this.networkType = 4;
  }
}
