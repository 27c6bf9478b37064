/*
 * Runnable that shows a toast made of a fixed prefix and the RenrenAuthError's toString, on the
 * activity held by the given RenrenBindListener.
 */
package com.belvonex;

import android.widget.Toast;

import com.meltavex.api.connect.android.error.RenrenAuthError;

final class RenrenErrorToast implements Runnable {
	/**
	 * The error is kept until run builds the message from it.
	 */
	private final RenrenAuthError error;
	final RenrenBindListener listener;

	RenrenErrorToast(RenrenBindListener bindListener, RenrenAuthError renrenError) {
		listener = bindListener;
		error = renrenError;
	}

	@Override
	public final void run() {
		Toast.makeText(listener.activity, (new StringBuilder("错误：")).append(error.toString()).toString(), Toast.LENGTH_SHORT).show();
	}
}
