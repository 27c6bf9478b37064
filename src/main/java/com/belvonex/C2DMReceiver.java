/*
 * Push-message receiver built on C2DMBaseReceiver. When a registration id arrives, it is saved to
 * the private "c2dm" preferences. A worker thread then posts device details with that id to the
 * server under the first_start action and signals C2DMErrorHandler with message 0. Each incoming
 * push becomes a status-bar notification whose icon, tap target, sound and vibration come from the
 * message extras. Errors are turned into a UI update broadcast.
 */
package com.belvonex;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;

import com.google.android.c2dm.C2DMBaseReceiver;
import com.belvonex.net.StatsReporter;
import com.belvonex.uncaughtexception.CrashHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class C2DMReceiver extends C2DMBaseReceiver implements Runnable {
	String responseText;
	private Handler handler = new C2DMErrorHandler(this);
	private String registrationId;

	public C2DMReceiver() {
		super("push-sender@mail.example");
		Log.v("tag", "c2dm>>>>>>>C2DMReceiver");
	}

	/**
	 * Called when the device's Google registration id changes.
	 *
	 * The device will not receive any messages until this id is sent
	 * to the server.
	 *
	 * @param registrationId the new registration id
	 **/
	@Override
	public final void onRegistered(String registrationId) {
		SharedPreferences store = this.getSharedPreferences("c2dm", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = store.edit();
		edit.putString("registrationId", registrationId);
		edit.commit();
		// Kept in a field because run() reads it on the thread started next, so it must be set
		// before that start.
		this.registrationId = registrationId;
		new Thread(this).start();
		Log.v("tag",
				"c2dm>>>>>C2DMReceiver>>>>>>>onRegistered");
	}

	/**
	 * Called when the device is unregistered.
	 **/
	@Override
	public final void onUnregistered() {
		Log.v("tag", "c2dm>>>>>C2DMReceiver>>>>>>>onUnregistered");
	}
	
	/**
	 * Broadcasts a UI update request.
	 **/
	@Override
	public final void onError(Context context) {
		// The context passed in sends the broadcast; the error itself is not examined.
		Intent intent = new Intent("com.google.ctp.UPDATE_UI");
		context.sendBroadcast(intent);
	}

	/**
	 * Called on message received.
	 * 
	 * @param messageIntent
	 *            Extras: icon, update, title, content, sound, shock
	 * 
	 */
	@Override
	protected final void onMessage(Intent messageIntent) {
		Log.v("tag",
				"c2dm>>>>>>>>>>>>>C2DMReceiver>>>>>>>>>>>>>>onMessage");
		Bundle bundle = messageIntent.getExtras();
		if (bundle != null) {
			int icon = 0;
			// A missing extra matches no value; a push without an icon gets the default one.
			if (bundle.getString("icon") == null || "default".equalsIgnoreCase(bundle.getString("icon"))) {
				// Any other icon value leaves the icon as 0.
				icon = R.drawable.icon;
			}
			NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = new Notification(icon, "相格消息",
					System.currentTimeMillis());
			
			//相格升级
			Intent intent;
			// Only update "1" opens the store page; any other or missing value opens
			// SplashActivity.
			if ("1".equalsIgnoreCase(bundle.getString("update"))) {
				Uri uri = Uri.parse("market://details?id=com.xiangge");
				intent = new Intent(Intent.ACTION_VIEW, uri);
			} else {
				intent = new Intent(this, SplashActivity.class);
			}
			
			// Request code 0 and no flags are used for every notification.
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
					intent, 0);
			notification.setLatestEventInfo(this.getApplicationContext(),
					bundle.getString("title"), bundle.getString("content"),
					pendingIntent);
			// Tapping the notification removes it.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			// Sound "default" with shock "0" gives sound only, empty sound with shock "1" gives
			// vibration only, and "default" with "1" gives both. Any other pair, such as a missing
			// sound, leaves defaults at 0, so neither plays.
			if ("default".equalsIgnoreCase(bundle.getString("sound"))
					&& "0".equalsIgnoreCase(bundle.getString("shock"))) {
				notification.defaults = Notification.DEFAULT_SOUND;
			} else if ("".equalsIgnoreCase(bundle.getString("sound"))
					&& "1".equalsIgnoreCase(bundle.getString("shock"))) {
				notification.defaults = Notification.DEFAULT_VIBRATE;
			} else if ("default".equalsIgnoreCase(bundle.getString("sound"))
					&& "1".equalsIgnoreCase(bundle.getString("shock"))) {
				notification.defaults = Notification.DEFAULT_SOUND
						| Notification.DEFAULT_VIBRATE;
			}
			// Fixed id 1 means a new push replaces the notification already showing instead of
			// adding another.
			nm.notify(1, notification);
		}
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// Needs at least one activity in CrashHandler.activities to read the screen size from.
		Display display = CrashHandler.activities
				.get(0).getWindowManager().getDefaultDisplay();

		String packageName = this.getPackageName();
		String androidId = Settings.Secure.getString(
				this.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// Stays empty if the package lookup fails, and the report is still sent.
		String versionName = "";
		try {
			versionName = this.getPackageManager().getPackageInfo(packageName,
					0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs
				.add(new BasicNameValuePair("client_type", "android"));
		nameValuePairs.add(new BasicNameValuePair("client_system_version",
				Build.VERSION.RELEASE));
		nameValuePairs
				.add(new BasicNameValuePair("device_model", Build.MODEL));
		// Height comes first, so a 480 by 800 portrait screen is sent as 800x480.
		nameValuePairs.add(new BasicNameValuePair("device_resolution", String
				.valueOf(display.getHeight())
				+ "x"
				+ String.valueOf(display.getWidth())));
		nameValuePairs.add(new BasicNameValuePair("app_version", versionName));
		nameValuePairs.add(new BasicNameValuePair("device_id", androidId));
		nameValuePairs.add(new BasicNameValuePair("device_push_id",
				registrationId));
		nameValuePairs.add(new BasicNameValuePair("market",
				"http://mobile.91.com"));
		// The reply is stored in responseText before message 0 is sent.
		this.responseText = StatsReporter.send(nameValuePairs, "first_start");
		handler.sendEmptyMessage(0);
	}
}
