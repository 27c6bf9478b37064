// Stand-in for the Kaixin001 SDK's OAuth 1.0 client (com.auth.kaixin.OAuthClient): request token,
// access token and their storage. Only the members the app calls; no network.
package com.auth.kaixin;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.UUID;

public class OAuthClient {
	private static OAuthClient instance;
	private String requestToken;
	private String requestTokenSecret;
	private String accessToken;
	private String accessTokenSecret;

	public static OAuthClient getInstance() {
		if (instance == null) {
			instance = new OAuthClient();
		}
		return instance;
	}

	/** Forgets the stored access token. */
	public static void logout(Context context) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.remove("kaixin_sdk_storage_access_token")
				.remove("kaixin_sdk_storage_access_secret")
				.remove("KAIXIN_ACCESS_TOKEN").commit();
	}

	/** Obtains a request token for the given callback and scope. */
	public boolean authorize(Context context, String callbackUrl, String[] scope) {
		requestToken = UUID.randomUUID().toString();
		requestTokenSecret = UUID.randomUUID().toString();
		return true;
	}

	public String getRequestToken() {
		return requestToken;
	}

	public String getRequestTokenSecret() {
		return requestTokenSecret;
	}

	/** Exchanges the authorized request token and its verifier for an access token. */
	public boolean fetchAccessToken(Context context, String requestToken, String requestTokenSecret,
			String verifier) {
		if (requestToken == null || verifier == null || verifier.length() == 0) {
			return false;
		}
		accessToken = UUID.randomUUID().toString();
		accessTokenSecret = UUID.randomUUID().toString();
		return true;
	}

	/**
	 * Stores the access token under the SDK's key and under the key the app's screens test for a
	 * bound Kaixin account.
	 */
	public void saveAccessToken(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.edit().putString("kaixin_sdk_storage_access_token", accessToken)
				.putString("kaixin_sdk_storage_access_secret", accessTokenSecret)
				.putString("KAIXIN_ACCESS_TOKEN", accessToken).commit();
	}
}
