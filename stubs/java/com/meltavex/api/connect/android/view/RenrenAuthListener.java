// Stand-in for the Renren Connect SDK's authorization listener. Only the members the app implements.
package com.meltavex.api.connect.android.view;

import android.os.Bundle;

import com.meltavex.api.connect.android.error.RenrenAuthError;

public interface RenrenAuthListener {
	/** Sign-in abandoned before logging in. */
	void onCancelLogin();

	/** Authorization abandoned. */
	void onCancelAuth(Bundle values);

	/** Authorization failed. */
	void onRenrenAuthError(RenrenAuthError error);

	/** Authorized. */
	void onComplete(Bundle values);
}
