/*
 * Handler tied to a Theme; each message goes straight to the base Handler, with no handling of its
 * own.
 */
package com.belvonex;

import android.os.Handler;
import android.os.Message;

final class ThemeHandler extends Handler {
	final Theme theme;
	
	ThemeHandler(final Theme theme) {
		this.theme = theme;
	}
	
	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);
	}
}
