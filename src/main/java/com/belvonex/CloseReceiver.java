package com.belvonex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On the broadcast, unregisters closeReceiver and closes the activity.
 */
final class CloseReceiver extends BroadcastReceiver {

    final GeneRateActivity activity;

    CloseReceiver(GeneRateActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // closeReceiver is unregistered before finishing.
        activity.unregisterReceiver(activity.closeReceiver);
        activity.finish();
    }
}
