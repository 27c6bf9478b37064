/*
 * Exit button of the splash dialog: broadcasts the intent named by R.string.exit_action, then
 * leaves the app. On API level 8 (FROYO) and up it shows the home screen and ends the process;
 * below that it calls ActivityManager.restartPackage on its own package.
 */
package com.belvonex;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

final class ExitDialogListener implements DialogInterface.OnClickListener {
	final SplashActivity activity;
	ExitDialogListener(final SplashActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		activity.sendBroadcast(new Intent(
				activity.getString(R.string.exit_action)));
		if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.FROYO) {
			final Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
			System.exit(0);
		} else {
			((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
					.restartPackage(activity.getPackageName());
		}

	}
}
