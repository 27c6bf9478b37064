package com.belvonex;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * Key handler on the Tencent progress dialog; pressing back closes the dialog and leaves the login
 * page. Other keys, and back's release, are left to the dialog.
 */
final class TencentKeyListener implements DialogInterface.OnKeyListener {
	final TencentWeiboActivity activity;
	TencentKeyListener(final TencentWeiboActivity activity) {
		this.activity = activity;
	}
	@Override
	public final boolean onKey(final DialogInterface dialog, final int keyCode,
			final KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		}
		if (dialog != null) {
			dialog.dismiss();
		}
		Intent intent;
		// Same target rule as the back button: "setting" goes to the account list, anything else
		// to the share screen.
		if (activity.from != null && activity.from.equals("setting")) {
			intent = new Intent(activity, WeiboListActivity.class);
		} else {
			intent = new Intent(activity, ShareActivity.class);
		}
		intent.putExtra("from", activity.from);
		activity.startActivity(intent);
		activity.finish();
		activity.overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		// Returning true consumes the key so the dialog does no more handling of its own.
		return true;
	}
}
