package com.belvonex;

import android.widget.Toast;

/**
 * Shows the same abandoned-binding toast as RenrenBindAbandonToast, from a different callback.
 */
final class RenrenBindAbandonToastAlt implements Runnable {
	final WeiboAuthListener listener;

	RenrenBindAbandonToastAlt(WeiboAuthListener weiboAuthListener) {
		listener = weiboAuthListener;
	}

	@Override
	public final void run() {
		Toast.makeText(listener.activity, "放弃绑定", Toast.LENGTH_SHORT).show();
	}
}
