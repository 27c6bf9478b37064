/*
 * Collects device and app details into name/value pairs and hands them to StatsReporter.send under
 * the label "first_start". The display comes from the first activity in CrashHandler.activities,
 * so that list must hold one when run is called. The other values come from the splash activity
 * and the system build fields.
 */
package com.belvonex;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;

import com.belvonex.net.StatsReporter;
import com.belvonex.uncaughtexception.CrashHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class FirstStartTask implements Runnable {
	final SplashActivity activity;
	FirstStartTask(final SplashActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
		Display display = CrashHandler.activities.get(0)
				.getWindowManager().getDefaultDisplay();
		String deviceId = Settings.Secure.getString(activity.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		String version;
		try {
			version = activity.getPackageManager()
					.getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			version = "";
			e.printStackTrace();
		}
		// Height comes first, so a display 800 tall and 480 wide gives "800x480".
		String resolution = display.getHeight() + "x" + display.getWidth();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("client_type", "android"));
		params.add(new BasicNameValuePair("client_system_version",
				Build.VERSION.RELEASE));
		params.add(new BasicNameValuePair("device_model", Build.MODEL));
		params.add(new BasicNameValuePair("device_resolution", resolution));
		params.add(new BasicNameValuePair("app_version", version));
		params.add(new BasicNameValuePair("device_id", deviceId));
		// Reads the id stored under "registrationId" in the private "c2dm" preferences; until one
		// is stored, an empty value is sent.
		params.add(new BasicNameValuePair("device_push_id", activity.getSharedPreferences("c2dm", Context.MODE_PRIVATE).getString("registrationId", "")));
		params.add(new BasicNameValuePair("market", "JUZI"));

		StatsReporter.send(params, "first_start");
	}
}
