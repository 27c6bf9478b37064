/*
 * When its broadcast arrives, unregisters toFilter.exitReceiver and finishes the ToFilter screen,
 * so the closed screen keeps no receiver registration.
 */
package com.belvonex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ToFilterExitReceiver extends BroadcastReceiver {
    final ToFilter toFilter;

    ToFilterExitReceiver(final ToFilter toFilter){
        this.toFilter = toFilter;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        toFilter.unregisterReceiver(toFilter.exitReceiver);
        toFilter.finish();
    }
}
