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

import com.meltavex.api.connect.android.e;
import com.meltavex.api.connect.android.error.a;

public class ConnectButton extends Button implements View.OnClickListener {
	private e renren;
	private Activity activity;
	private c listener;

	public ConnectButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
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

	@Override
	public void onClick(View v) {
		if (renren.a()) {
			renren.b(activity);
			listener.a();
			return;
		}
		renren.a(activity, null, new f() {
			public void a() {
				listener.b();
			}

			public void a(Bundle values) {
				listener.b(values);
			}

			public void a(a error) {
				listener.a(error);
			}

			public void b(Bundle values) {
				listener.a(values);
			}
		});
	}
}
