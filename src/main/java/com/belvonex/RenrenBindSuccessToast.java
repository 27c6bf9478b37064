/*
 * Runnable that shows a short fixed-text toast on the activity held by the given
 * RenrenBindListener.
 */
package com.belvonex;

import android.widget.Toast;

final class RenrenBindSuccessToast implements Runnable {
	final RenrenBindListener listener;

	RenrenBindSuccessToast(RenrenBindListener bindListener) {
		listener = bindListener;
	}

	@Override
	public final void run() {
		Toast.makeText(listener.activity, "绑定人人成功!", Toast.LENGTH_SHORT).show();
	}
}
