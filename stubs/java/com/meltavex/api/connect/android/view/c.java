// Stand-in for the Renren Connect SDK's ConnectButton listener (obfuscated name view.c). Only the
// members the app implements.
package com.meltavex.api.connect.android.view;

import android.os.Bundle;

import com.meltavex.api.connect.android.error.a;

public interface c {
	/** Signed out. */
	void a();

	/** Signed in. */
	void a(Bundle values);

	/** Sign-in failed. */
	void a(a error);

	/** Sign-in abandoned before logging in. */
	void b();

	/** Authorization abandoned. */
	void b(Bundle values);
}
