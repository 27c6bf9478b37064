// Stand-in for the Renren Connect SDK's ConnectButton listener. Only the members the app implements.
package com.meltavex.api.connect.android.view;

import android.os.Bundle;

import com.meltavex.api.connect.android.error.RenrenAuthError;

public interface ConnectButtonListener {
	/** Signed out. */
	void onLogout();

	/** Signed in. */
	void onLogin(Bundle values);

	/** Sign-in failed. */
	void onRenrenAuthError(RenrenAuthError error);

	/** Sign-in abandoned before logging in. */
	void onCancelLogin();

	/** Authorization abandoned. */
	void onCancelAuth(Bundle values);
}
