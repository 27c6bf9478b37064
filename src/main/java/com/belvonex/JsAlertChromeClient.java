/*
 * Replaces the WebView's JavaScript alert with a native dialog showing the script's message. The
 * dialog can't be cancelled, so only its OK button, through JsCancelListener, settles the pending
 * JsResult.
 */
package com.belvonex;

import android.app.AlertDialog;
import android.content.Context;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class JsAlertChromeClient extends WebChromeClient {
	private final Context context;
	final TencentWeiboActivity activity;
	JsAlertChromeClient(final TencentWeiboActivity activity, final Context context) {
		this.activity = activity;
		this.context = context;
	}
	@Override
	public final boolean onJsAlert(final WebView view, final String url,
			final String message, final JsResult result) {
		new AlertDialog.Builder(context)
				.setTitle("javaScript dialog")
				.setMessage(message)
				.setPositiveButton(android.R.string.ok,
						new JsCancelListener(this, result)).setCancelable(false)
				.create().show();
		// Returning true tells the WebView the alert is handled here, so it shows none of its own.
		return true;
	}
}
