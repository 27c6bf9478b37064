/*
 * Back button on the Tencent login screen: an origin of "setting" returns to WeiboListActivity,
 * and any other origin, null included, goes to ShareActivity; the origin is passed on as the
 * "from" extra.
 */
package com.belvonex;

import android.content.Intent;
import android.view.View;

final class TencentBackListener implements View.OnClickListener {
	final TencentWeiboActivity activity;
	TencentBackListener(final TencentWeiboActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(final View v) {
		Intent intent;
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

	}

}
