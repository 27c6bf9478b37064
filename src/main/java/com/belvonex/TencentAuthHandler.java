/*
 * Handles message codes for the Tencent login screen. Code 0 loads the authorize page for the
 * current request token, and code 2 saves the token and leaves the screen. Every other code hides
 * the progress dialog and shows an error toast.
 */
package com.belvonex;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.belvonex.net.StatsReporter;

final class TencentAuthHandler extends Handler {
	final TencentWeiboActivity activity;
	TencentAuthHandler(final TencentWeiboActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void handleMessage(final Message msg) {
		if (msg.what == 0) {
			// The oauth_token query value is activity.requestToken, so it must be set before a
			// message with code 0 is sent; the full address passes through StatsReporter.serverUrl
			// first.
			final String url = StatsReporter.serverUrl("https://open.t.qq.com/cgi-bin/authorize?oauth_token="
					+ activity.requestToken);
			activity.webView.loadUrl(url);
		} else if (msg.what == 2) {
			activity.saveToken();
			Toast.makeText(activity,
					activity.getString(R.string.getTokenSuccess),
					Toast.LENGTH_SHORT).show();
			Intent intent = null;
			// "setting" returns to the account list; any other non-null origin goes to the send
			// screen with that origin and the tencent platform. With no origin the screen only
			// closes.
			if (activity.from != null) {
				if (activity.from.equals("setting")) {
					intent = new Intent(activity, WeiboListActivity.class);
				} else {
					intent = new Intent(activity, SendActivity.class);
					intent.putExtra("from", activity.from);
					intent.putExtra("platform", "tencent");
				}
			}
			if (intent != null) {
				activity.startActivity(intent);
			}
			activity.finish();
			// The slide animation is used on leaving, whether or not a new screen was started.
			activity.overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
		} else {
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			Toast.makeText(activity, activity.getString(R.string.tencent_error),
					Toast.LENGTH_SHORT).show();
		}
		super.handleMessage(msg);
	}
}
