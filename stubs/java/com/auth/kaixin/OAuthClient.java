// Stand-in for the Kaixin001 SDK's OAuth 1.0 client (com.auth.kaixin.OAuthClient): request token,
// access token, their storage and a request with the stored token, against the Kaixin API
// (https://api.kaixin001.com, or the server.base setting when set). Only the members the app calls;
// a plain stand-in: the calls carry the tokens but are not signed.
package com.auth.kaixin;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class OAuthClient {
	private static final String API = "https://api.kaixin001.com";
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
				.remove("KAIXIN_ACCESS_TOKEN").commit();
	}

	/** Obtains a request token for the given callback and scope. */
	public boolean authorize(Context context, String callbackUrl, String[] scope) throws IOException {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("oauth_callback", callbackUrl);
		params.put("scope", String.join(" ", scope));
		Map<String, String> reply = parse(call("/oauth/request_token", params, null));
		requestToken = reply.get("oauth_token");
		requestTokenSecret = reply.get("oauth_token_secret");
		return requestToken != null;
	}

	public String getRequestToken() {
		return requestToken;
	}

	public String getRequestTokenSecret() {
		return requestTokenSecret;
	}

	/** Exchanges the authorized request token and its verifier for an access token. */
	public boolean fetchAccessToken(Context context, String requestToken, String requestTokenSecret,
			String verifier) throws IOException {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("oauth_token", requestToken);
		params.put("oauth_verifier", verifier);
		Map<String, String> reply = parse(call("/oauth/access_token", params, null));
		accessToken = reply.get("oauth_token");
		accessTokenSecret = reply.get("oauth_token_secret");
		return accessToken != null;
	}

	/**
	 * Stores the access token under the SDK's key (read by the Kaixin screen) and under the key the
	 * share and settings screens test for a bound Kaixin account.
	 */
	public void saveAccessToken(Context context) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("kaixin_sdk_storage_access_token", accessToken)
				.putString("KAIXIN_ACCESS_TOKEN", accessToken).commit();
	}

	/** Calls an API path with the stored access token (multipart when a picture is given); returns the answer. */
	public String request(Context context, String path, Map<String, String> params, File pic) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		query.put("oauth_token", PreferenceManager.getDefaultSharedPreferences(context)
				.getString("kaixin_sdk_storage_access_token", ""));
		return call(path + "?" + form(query), params, pic);
	}

	private static String form(Map<String, String> params) throws IOException {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> p : params.entrySet()) {
			text.append(text.length() == 0 ? "" : "&").append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(p.getValue(), "UTF-8"));
		}
		return text.toString();
	}

	private static Map<String, String> parse(String text) throws IOException {
		Map<String, String> fields = new HashMap<String, String>();
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return fields;
	}

	private static String call(String path, Map<String, String> params, File pic) throws IOException {
		String base = System.getProperty("server.base");
		HttpURLConnection conn = (HttpURLConnection) new URL((base == null ? API : base) + path).openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (pic == null) {
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			body.write(form(params).getBytes("UTF-8"));
		} else {
			String boundary = "----kaixin" + System.currentTimeMillis();
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			for (Map.Entry<String, String> p : params.entrySet()) {
				body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p.getKey() + "\"\r\n\r\n"
						+ p.getValue() + "\r\n").getBytes("UTF-8"));
			}
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"pic\"; filename=\"" + pic.getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			InputStream in = new FileInputStream(pic);
			body.write(in.readAllBytes());
			in.close();
			body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		}
		OutputStream out = conn.getOutputStream();
		out.write(body.toByteArray());
		out.close();
		InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
		String reply = new String(in.readAllBytes(), "UTF-8");
		in.close();
		if (conn.getResponseCode() >= 400) {
			throw new IOException("HTTP " + conn.getResponseCode() + ": " + reply);
		}
		return reply;
	}
}
