/*
 * Closes the Tencent login screen when its broadcast arrives, first unregistering the activity's
 * exitReceiver so the finished activity holds no registration.
 */
package com.belvonex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class TencentExitReceiver extends BroadcastReceiver {
	final TencentWeiboActivity activity;
	TencentExitReceiver(final TencentWeiboActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onReceive(final Context context, final Intent intent) {
		activity.unregisterReceiver(activity.exitReceiver);
		activity.finish();
	}
}
