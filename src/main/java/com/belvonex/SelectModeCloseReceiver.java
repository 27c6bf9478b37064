/*
 * On any broadcast it gets, unregisters SelectModeActivity's exitReceiver and then finishes the
 * activity; the intent's action and extras are not looked at.
 */
package com.belvonex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Broadcast receiver for closing this activity.
final class SelectModeCloseReceiver extends BroadcastReceiver {
    final SelectModeActivity activity;

    SelectModeCloseReceiver(SelectModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.unregisterReceiver(activity.exitReceiver);
        activity.finish();
    }
}
