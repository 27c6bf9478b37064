// Stand-in for the Renren Connect SDK's ConnectButton (view.ConnectButton), the sign-in / sign-out
// button inflated from the settings layouts: a tap signs in through the API object when no session
// is held, otherwise signs out, and tells the listener. Only the members the app calls.
package com.meltavex.api.connect.android.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.meltavex.api.connect.android.Renren;
import com.meltavex.api.connect.android.error.RenrenAuthError;

public class ConnectButton extends Button implements View.OnClickListener {
	private Renren renren;
	private Activity activity;
	private ConnectButtonListener listener;

	public ConnectButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	/** Binds the button to the API object and the activity it signs in from. */
	public void init(Renren renren, Activity activity) {
		this.renren = renren;
		this.activity = activity;
	}

	/** Sets the listener told of sign-in and sign-out. */
	public void setConnectButtonListener(ConnectButtonListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (renren.isSessionKeyValid()) {
			renren.logout(activity);
			listener.onLogout();
			return;
		}
		renren.authorize(activity, null, new RenrenAuthListener() {
			public void onCancelLogin() {
				listener.onCancelLogin();
			}

			public void onCancelAuth(Bundle values) {
				listener.onCancelAuth(values);
			}

			public void onRenrenAuthError(RenrenAuthError error) {
				listener.onRenrenAuthError(error);
			}

			public void onComplete(Bundle values) {
				listener.onLogin(values);
			}
		});
	}
}
