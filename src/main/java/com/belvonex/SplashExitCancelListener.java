/*
 * Cancel button of the splash exit dialog; it only dismisses the dialog it was clicked in, and the
 * app keeps running.
 */
package com.belvonex;

import android.content.DialogInterface;

final class SplashExitCancelListener implements DialogInterface.OnClickListener {
	final SplashActivity activity;
	SplashExitCancelListener(final SplashActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}

}
