/*
 * On any broadcast it gets, unregisters SendActivity's exitReceiver and finishes that activity,
 * without checking the intent's action or extras.
 */
package com.belvonex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Broadcast receiver for closing this activity.
final class SendCloseReceiver extends BroadcastReceiver {
    final SendActivity activity;

    SendCloseReceiver(SendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.unregisterReceiver(activity.exitReceiver);
        activity.finish();
    }
}
