/*
 * When the dialog button is pressed, asks the system to view a fixed APK download link, starting
 * it through the activity held by the given AboutHandler.
 */
package com.belvonex;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class ApkDownloadClickListener implements DialogInterface.OnClickListener {
	private final AboutHandler handler;

	ApkDownloadClickListener(final AboutHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
			final Intent apkIntent = new Intent(
			        Intent.ACTION_VIEW,
			        Uri.parse("http://download.photoapp.example/photo_android.apk"));
			// startActivity throws if no installed app handles ACTION_VIEW for this link; the
			// catch keeps the click from crashing the dialog.
			handler.activity.startActivity(apkIntent);
		} catch (ActivityNotFoundException e) {
			// no app can open the link
			e.printStackTrace();
		}
	}
}
