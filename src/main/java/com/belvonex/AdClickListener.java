/*
 * Opens an ad's link when its view is tapped. The view's tag is an index into adList.normalSrcs,
 * and the link is opened through an ACTION_VIEW intent only while a network is available.
 */
package com.belvonex;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

final class AdClickListener implements View.OnClickListener {
	final AdList adList;
	AdClickListener(final AdList adList) {
		this.adList = adList;
	}
	@Override
	public final void onClick(final View v) {
		try {
			final NetworkInfo info = ((ConnectivityManager) adList
					.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo();
			// A null NetworkInfo means there is no active network, so a toast is shown instead of
			// a launch.
			if (info == null || !info.isAvailable()) {
				Toast.makeText(adList, R.string.net_error, Toast.LENGTH_SHORT)
						.show();
			} else {
				// The tag is read as text and parsed, so a tag of "2" picks the third entry; the
				// intent is also kept in adList.intent.
				adList.intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse(adList.normalSrcs.get(Integer.parseInt(v.getTag()
								.toString()))));
				adList.startActivity(adList.intent);
			}
		} catch (final ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
