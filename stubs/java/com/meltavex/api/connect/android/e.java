// Stand-in for the Renren Connect SDK's main API object (obfuscated name e, the SDK's "Renren"):
// holds the API key and the signed-in session. Only the members the app calls.
package com.meltavex.api.connect.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.meltavex.api.connect.android.view.f;

public class e {
	private static final String PREFS = "renren_sdk_session";
	private final String apiKey;
	private SharedPreferences store;

	public e(String apiKey) {
		this.apiKey = apiKey;
	}

	/** Restores the stored session of this context's app. */
	public void a(Context context) {
		store = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** True while a session is held. */
	public boolean a() {
		return store != null && store.getString("session_key", null) != null;
	}

	/**
	 * Sign-in with the given permissions (null: the SDK's defaults). The stand-in grants the
	 * session at once and reports success to the listener.
	 */
	public void a(Activity activity, String[] permissions, f listener) {
		if (store == null) {
			a(activity);
		}
		store.edit().putString("session_key", apiKey).commit();
		listener.b(new Bundle());
	}
}
