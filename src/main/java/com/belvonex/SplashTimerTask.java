/*
 * Ends the splash screen when the timer fires: opens SelectModeActivity with
 * FLAG_ACTIVITY_CLEAR_TOP, closes the exit dialog if one was created, then finishes the splash
 * activity.
 */
package com.belvonex;

import android.content.Intent;

import java.util.TimerTask;

final class SplashTimerTask extends TimerTask {
	final SplashActivity activity;
	SplashTimerTask(final SplashActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
		final Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(activity.getApplicationContext(),
				SelectModeActivity.class);
		activity.startActivity(intent);
		if (activity.exitDialog != null) {
			activity.dismissExitDialog();
		}
		activity.finish();
	}
}
