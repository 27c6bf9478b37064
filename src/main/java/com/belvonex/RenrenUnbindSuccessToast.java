/*
 * Runnable that shows a short fixed-text toast on the activity held by the given
 * RenrenBindListener.
 */
package com.belvonex;

import android.widget.Toast;

final class RenrenUnbindSuccessToast implements Runnable {
	final RenrenBindListener listener;

	RenrenUnbindSuccessToast(RenrenBindListener bindListener) {
		listener = bindListener;
	}

	@Override
	public final void run() {
		Toast.makeText(listener.activity, "退出绑定成功!", Toast.LENGTH_SHORT).show();
	}
}
