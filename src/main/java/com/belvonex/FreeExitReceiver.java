/*
 * On any received broadcast, unregisters the FreeActivity's exitReceiver and then finishes that
 * activity.
 */
package com.belvonex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FreeExitReceiver extends BroadcastReceiver {
    private final FreeActivity activity;

    FreeExitReceiver(final FreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // Unregistering comes before finish, so the receiver is not left registered on a finishing
        // activity.
        activity.unregisterReceiver(activity.exitReceiver);
        activity.finish();
    }
}
