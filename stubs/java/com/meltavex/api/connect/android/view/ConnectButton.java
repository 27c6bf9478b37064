// Stand-in for the Renren Connect SDK's ConnectButton (view.ConnectButton), the sign-in / sign-out
// button inflated from the settings layouts. Only the members the app calls.
package com.meltavex.api.connect.android.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.meltavex.api.connect.android.e;

public class ConnectButton extends Button {
	private e renren;
	private Activity activity;
	private c listener;

	public ConnectButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Binds the button to the API object and the activity it signs in from. */
	public void a(e renren, Activity activity) {
		this.renren = renren;
		this.activity = activity;
	}

	/** Sets the listener told of sign-in and sign-out. */
	public void a(c listener) {
		this.listener = listener;
	}
}
