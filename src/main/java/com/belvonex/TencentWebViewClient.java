/*
 * Drives the Tencent login WebView: page loads stay inside the view, SSL errors cancel the load,
 * and a finished page hides the progress dialog. When a redirect carries oauth_verifier, the value
 * is stored in activity.verifier and the progress dialog is shown. A new thread then resets state
 * and exchanges the verifier for an access token.
 */
package com.belvonex;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class TencentWebViewClient extends WebViewClient {
	final TencentWeiboActivity activity;
	TencentWebViewClient(final TencentWeiboActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onPageFinished(final WebView view, final String url) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		super.onPageFinished(view, url);
	}

	@Override
	public final void onPageStarted(final WebView view, final String url,
			final Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public final void onReceivedSslError(final WebView view,
			final SslErrorHandler sslErrorHandler, final SslError sslError) {
		// cancel() refuses the page instead of going on past the certificate error.
		sslErrorHandler.cancel();
	}

	@Override
	public final boolean shouldOverrideUrlLoading(final WebView view,
			final String url) {
		if (url.contains("oauth_verifier=")) {
			final List<HashMap<String, String>> mapList = new ArrayList<HashMap<String, String>>();
			final int index = url.lastIndexOf("?");
			// Everything after the last "?" is split into pairs, so
			// "oauth_token=ab&oauth_verifier=cd" ends with cd as the verifier.
			final String[] pairs = url.substring(index + 1).split("&");
			HashMap<String, String> pairMap;
			for (final String pair : pairs) {
				try {
					pairMap = new HashMap<String, String>();
					// A pair without a value, such as "x=", gives a one-element split, throws, and
					// is skipped by the catch.
					pairMap.put(pair.split("=")[0], pair.split("=")[1]);
					mapList.add(pairMap);
				} catch (final Exception e) {
					e.printStackTrace();
				}
			}
			for (int i = 0, j = mapList.size(); i < j; i++) {
				if (mapList.get(i).containsKey("oauth_verifier")) {
					activity.verifier = mapList.get(i).get("oauth_verifier");
					break;
				}
			}
			if (activity.progressDialog == null) {
				activity.progressDialog = ProgressDialog.show(activity, null,
						activity.getString(R.string.getVerifier));
			} else {
				activity.progressDialog.show();
			}
			// The token exchange runs on its own thread, off the UI thread, while the dialog shows.
			new Thread(new Runnable() {
				public void run() {
					activity.resetState();
					activity.oauth("https://open.t.qq.com/cgi-bin/access_token");
				}
			}).start();
			return true;
		}
		// Any other URL is loaded in this same view, and returning true keeps the system from
		// handling it.
		view.loadUrl(url);
		return true;
	}
}
