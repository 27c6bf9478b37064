// Stand-in for the Renren Connect SDK's authorization listener (obfuscated name view.f). Only the
// members the app implements.
package com.meltavex.api.connect.android.view;

import android.os.Bundle;

import com.meltavex.api.connect.android.error.a;

public interface f {
	/** Sign-in abandoned before logging in. */
	void a();

	/** Authorization abandoned. */
	void a(Bundle values);

	/** Authorization failed. */
	void a(a error);

	/** Authorized. */
	void b(Bundle values);
}
