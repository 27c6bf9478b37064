// Stand-in for the Renren Connect SDK's utility class. Only the member the app calls.
package com.meltavex.api.connect.android;

import android.app.AlertDialog;
import android.content.Context;

public final class Util {
	/** Shows an alert with the given title and message. */
	public static void showAlert(Context context, String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).create().show();
	}
}
