/*
 * When its broadcast arrives, unregisters the splash activity's exitReceiver and finishes the
 * activity, so the closed instance receives no further broadcasts.
 */
package com.belvonex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SplashExitReceiver extends BroadcastReceiver {
	final SplashActivity activity;
	SplashExitReceiver(final SplashActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onReceive(final Context context, final Intent intent) {
		activity.unregisterReceiver(activity.exitReceiver);
		activity.finish();
	}

}
