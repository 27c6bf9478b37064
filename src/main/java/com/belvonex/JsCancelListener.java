/*
 * OK-button handler for the alert built by JsAlertChromeClient: it cancels the held JsResult,
 * which ends the waiting JavaScript alert call so the page's script goes on.
 */
package com.belvonex;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsCancelListener implements DialogInterface.OnClickListener {
	final JsAlertChromeClient chromeClient;
	private final JsResult result;
	JsCancelListener(final JsAlertChromeClient chromeClient, final JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		result.cancel();
	}
}
