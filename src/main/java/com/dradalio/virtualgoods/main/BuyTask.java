/*
 * Sends a purchase request for the selected item on a worker thread and acts on the reply. It
 * builds a JSON body from appId, the device IMEI and the selected itemId, and Codec-encodes it
 * into the request URL. It stores the Codec-decoded reply in goods.title, cancels the progress
 * dialog, and then branches on the reply's code.
 */
package com.dradalio.virtualgoods.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.dradalio.adcore.AdManager;
import com.dradalio.ad.WebActivity;
import com.dradalio.main.Codec;
import com.dradalio.main.ServiceHolder;

import org.json.JSONException;
import org.json.JSONObject;

final class BuyTask implements Runnable
{
  private BuyConfirmListener owner;
  private final ProgressDialog dialog;

  BuyTask(BuyConfirmListener owner, ProgressDialog dialog)
  {
    this.owner = owner;
    this.dialog = dialog;
  }

  public final void run()
  {
	// Cleared first so that a failed request, or an empty or undecodable reply, leaves title null
	// and the failure message is shown.
	owner.goods.title = null;
    JSONObject jsonData = new JSONObject();
    JSONObject dataParam = new JSONObject();
    try {
      jsonData.put("app_list_id", owner.goods.appId);
      jsonData.put("imei", AdManager.deviceInfo.imei);
      // selectedViewId must point into itemId or this throws on the worker thread.
      jsonData.put("vgood_id", owner.goods.itemId[owner.goods.selectedViewId]);
      // The body sent is {"data": {...}}; a JSONException here is ignored, so the request still
      // goes out.
      dataParam.put("data", jsonData);
    }
    catch (JSONException localJSONException) {
    }
    String httpurl = ServiceHolder.serverUrl(AdManager.myAdControlUrl) + "/id/goodtrad/" + Codec.encode(dataParam.toString().getBytes());
    String buy = owner.goods.httpGet(httpurl);
    String id = "id = " + String.valueOf(owner.goods.itemId[owner.goods.selectedViewId]);
    // A null or empty reply leaves title null.
    if (buy != null) {
      if (!buy.equals("")) try {
    	  owner.goods.title = new String(Codec.decode(buy));
      } catch (Exception e) {
    	  owner.goods.title = null;
    	  e.printStackTrace();
      }
    }
    httpurl = "httpurl = " + AdManager.myAdControlUrl + "/id/goodtrad/" + Codec.encode(dataParam.toString().getBytes());
    buy = "buy = " + owner.goods.title;
      // The dialog is cancelled before the reply is parsed, whatever the outcome.
      dialog.cancel();
    try {
      if (owner.goods.title != null) {
        JSONObject buyInfo = new JSONObject(owner.goods.title);
        // Code "000" shows the message and calls changeState(goods, 1). Any other code shows the
        // message, and "002" also opens WebActivity on goods.wallUrl. A reply missing code or
        // message throws JSONException, which is only printed.
        if (buyInfo.getString("code").equals("000")) {
          owner.goods.showMessage(buyInfo.getString("message"));
          TheAdVirtualGoods.changeState(owner.goods, 1);
        }
        else {
          owner.goods.showMessage(buyInfo.getString("message"));
          if (buyInfo.getString("code").equals("002")) {
            Intent localIntent = new Intent();
            localIntent.setPackage(null);
            localIntent.setClass(owner.goods.context, WebActivity.class);
            Bundle wallBundle = new Bundle();
            wallBundle.putString("responseURL", owner.goods.wallUrl);
            localIntent.putExtras(wallBundle);
            try {
              owner.goods.context.startActivity(localIntent);
            }
            catch (Exception e) {
              e.printStackTrace();
            }
          }
        }
      }
      else {
    	  owner.goods.showMessage("购买失败，请重新购买");
      }
    }
    catch (JSONException Exception) {
      Exception.printStackTrace();
    }
  }
}
