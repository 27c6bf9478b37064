/*
 * When a message arrives, replaces the raw JSON reply in receiver.responseText with its error_code
 * value, so {"error_code":"101"} leaves "101".
 */
package com.belvonex;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

final class C2DMErrorHandler extends Handler {

    final C2DMReceiver receiver;

    C2DMErrorHandler(C2DMReceiver c2DMReceiver) {
        receiver = c2DMReceiver;
    }

    @Override
    public final void handleMessage(Message msg) {
        try {
            JSONObject json = new JSONObject(receiver.responseText);
            receiver.responseText = json.getString("error_code");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        super.handleMessage(msg);
    }

}
