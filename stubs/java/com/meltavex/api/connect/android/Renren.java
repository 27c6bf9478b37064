// Stand-in for the Renren Connect SDK's main API object: holds the API key and the signed-in
// session, and uploads a photo with its caption to the Renren REST server
// (http://api.renren.com/restserver.do, or the server.base setting when set). Only the members the
// app calls; sign-in is a plain stand-in that grants the session at once.
package com.meltavex.api.connect.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.meltavex.api.connect.android.error.RenrenError;
import com.meltavex.api.connect.android.view.RenrenAuthListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Renren {
	private static final String PREFS = "renren_sdk_session";
	private static final String REST_SERVER = "http://api.renren.com/restserver.do";
	private final String apiKey;
	private SharedPreferences store;

	public Renren(String apiKey) {
		this.apiKey = apiKey;
	}

	/** Restores the stored session of this context's app. */
	public void init(Context context) {
		store = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** True while a session is held. */
	public boolean isSessionKeyValid() {
		return store != null && store.getString("session_key", null) != null;
	}

	/**
	 * Sign-in with the given permissions (null: the SDK's defaults). The stand-in grants the
	 * session at once and reports success to the listener.
	 */
	public void authorize(Activity activity, String[] permissions, RenrenAuthListener listener) {
		// The permissions argument is ignored here. The Renren SDK instead sends the permissions
		// as the scope of its sign-in.
		if (store == null) {
			init(activity);
		}
		store.edit().putString("session_key", apiKey + "-" + System.currentTimeMillis()).commit();
		listener.onComplete(new Bundle());
	}

	/** Signs out: forgets the session. */
	public void logout(Context context) {
		if (store == null) {
			init(context);
		}
		store.edit().remove("session_key").commit();
	}

	/**
	 * Uploads a photo with its caption (photos.upload) on a thread of its own and tells the
	 * listener the answer, the API error or the fault.
	 */
	public void uploadPhoto(final String caption, final File photo, final RequestListener listener) {
		final String session = store == null ? null : store.getString("session_key", null);
		new Thread() {
			@Override
			public void run() {
				try {
					String base = System.getProperty("server.base");
					HttpURLConnection conn = (HttpURLConnection) new URL(base == null ? REST_SERVER
							: base + "/restserver.do").openConnection();
					String boundary = "----renren" + System.currentTimeMillis();
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					String[][] fields = { { "method", "photos.upload" }, { "api_key", apiKey }, { "v", "1.0" },
							{ "format", "JSON" }, { "session_key", session == null ? "" : session },
							{ "caption", caption } };
					for (String[] field : fields) {
						body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field[0]
								+ "\"\r\n\r\n" + field[1] + "\r\n").getBytes("UTF-8"));
					}
					body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"upload\"; filename=\""
							+ photo.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
					InputStream in = new FileInputStream(photo);
					body.write(in.readAllBytes());
					in.close();
					body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
					OutputStream out = conn.getOutputStream();
					out.write(body.toByteArray());
					out.close();
					in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
					String response = new String(in.readAllBytes(), "UTF-8");
					in.close();
					if (response.contains("\"error_code\"")) {
						JSONObject error = new JSONObject(response);
						listener.onRenrenError(new RenrenError(error.getInt("error_code"), error.getString("error_msg"), response));
					} else {
						listener.onComplete(response);
					}
				} catch (Throwable fault) {
					listener.onFault(fault);
				}
			}
		}.start();
	}
}
