/*
 * Runnable that shows a short fixed-text toast on the activity held by the given
 * RenrenBindListener.
 */
package com.belvonex;

import android.widget.Toast;

final class RenrenBindAbandonToast implements Runnable {
	final RenrenBindListener listener;

	RenrenBindAbandonToast(RenrenBindListener bindListener) {
		listener = bindListener;
	}

	@Override
	public final void run() {
		Toast.makeText(listener.activity, "放弃绑定", Toast.LENGTH_SHORT).show();
	}
}
