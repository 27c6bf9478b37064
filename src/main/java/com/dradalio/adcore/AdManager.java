package com.dradalio.adcore;

import android.content.Context;

import com.dradalio.main.Codec;
import com.dradalio.main.DeviceInfo;
import com.dradalio.main.ServiceHolder;
import com.dradalio.tool.DownloadDb;
import com.dradalio.tool.JsonPrefs;
import com.dradalio.tool.StorageUtil;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor starts ActionTask and InitTask on their own threads and sends saved page views
 * on the calling thread.
 */
public final class AdManager
{
  /**
   * Static state is shared by all instances, and each constructor replaces deviceInfo and
   * appListId.
   */
  public static DeviceInfo deviceInfo;
  public static String initData;
  public static Boolean enabled;
  public static int status = 0;
  public static String myAdControlUrl = "https://i.adserver.example";
  public static int pvCount = 0;
  public static Boolean loaded = Boolean.valueOf(false);
  public static String appListId = null;
  public static boolean pendingReset = false;
  String actionData;
  private String adListData;
  Context context;
  DownloadDb downloadDb;

  static
  {
    enabled = Boolean.valueOf(true);
  }

  public AdManager(Context appContext, String listId)
  {
    this.context = appContext;
    deviceInfo = new DeviceInfo(this.context);
    this.adListData = JsonPrefs.getJson(this.context);
    appListId = listId;
    if (StorageUtil.getStoragePath() != "null")
    {
      // Creates the JuZiAD folder and an empty JuZiAD.db file when they are missing. An
      // IOException is only printed.
      File adDir = new File(new StringBuilder(String.valueOf(StorageUtil.getStoragePath())).append("/JuZiAD").toString());
      File adDbFile = new File(new StringBuilder(String.valueOf(StorageUtil.getStoragePath())).append("/JuZiAD/JuZiAD.db").toString());
      if (!adDir.exists())
        adDir.mkdirs();
      if (!adDbFile.exists())
        try
        {
          adDbFile.createNewFile();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
    }
    // ActionTask runs alongside the rest of this constructor and writes this instance's downloadDb
    // field.
    new Thread(new ActionTask(this)).start();
    // saved page views are reported once and then cleared
    if ((this.adListData != null) && (!this.adListData.equals("")))
    {
      JSONObject pvData = new JSONObject();
      try
      {
        // If the saved text is not a JSON array, "data" is left out, but the request is still sent
        // and the saved data still cleared.
        pvData.put("data", new JSONArray(this.adListData));
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
      String pvLog = "jpv = " + pvData.toString();
      ServiceHolder.getInstance().sendRequest(new StringBuilder(ServiceHolder.serverUrl(myAdControlUrl)).append("/id/pv/").append(Codec.encode(pvData.toString().getBytes())).toString());
      this.adListData = null;
      JsonPrefs.saveJson("", this.context);
      pvCount = 0;
    }
    // pendingReset is false after this either way.
    if (pendingReset)
      pendingReset = false;
    new Thread(new InitTask(this)).start();
  }

  /**
   * Same fields as buildInitData plus "type":"1", with the caller's id in place of appListId. On a
   * JSONException the result has no "data", since that key is added last.
   */
  static JSONObject buildActionData(String listId)
  {
    JSONObject fields = new JSONObject();
    JSONObject request = new JSONObject();
    try
    {
      fields.put("app_list_id", listId);
      fields.put("imei", deviceInfo.imei);
      fields.put("sdk", deviceInfo.sdkVersion);
      fields.put("release", deviceInfo.osVersion);
      fields.put("brand", deviceInfo.brand);
      fields.put("model", deviceInfo.model);
      fields.put("stropt", deviceInfo.screenSize);
      fields.put("nettype", deviceInfo.netType);
      fields.put("type", "1");
      request.put("data", fields);
    }
    catch (JSONException e)
    {
    }
    return request;
  }

  /**
   * deviceInfo must be set by a constructor first; otherwise a NullPointerException escapes, which
   * the JSONException catch does not handle.
   */
  static JSONObject buildInitData()
  {
    JSONObject fields = new JSONObject();
    JSONObject request = new JSONObject();
    try
    {
      fields.put("app_list_id", appListId);
      fields.put("imei", deviceInfo.imei);
      fields.put("sdk", deviceInfo.sdkVersion);
      fields.put("release", deviceInfo.osVersion);
      fields.put("brand", deviceInfo.brand);
      fields.put("model", deviceInfo.model);
      fields.put("stropt", deviceInfo.screenSize);
      fields.put("nettype", deviceInfo.netType);
      request.put("data", fields);
    }
    catch (JSONException e)
    {
    }
    return request;
  }
}
