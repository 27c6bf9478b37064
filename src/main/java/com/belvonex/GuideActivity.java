/*
 * Lets the user pick one of two skins and, on back, reports that choice in the background while
 * moving on to WeiboListActivity. Button taps write the skin number into the shared
 * PreferenceStore held on SplashActivity. The back key starts run() on a new thread, which reads
 * that number back, builds the report parameters, sends them through StatsReporter and then posts
 * message 0 to mHandler.
 */
package com.belvonex;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.belvonex.prefs.PreferenceStore;
import com.belvonex.net.StatsReporter;
import com.belvonex.uncaughtexception.CrashHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GuideActivity extends Activity implements OnClickListener,
		Runnable {
	private Button woodButton, blueButton;
	/**
	 * Gets message 0 from run() once StatsReporter.send has returned.
	 */
	Handler mHandler = new GuideHandler(this);

	public void onClick(View v) {
		// Creates the shared store on demand, so a tap works even while SplashActivity.settings is
		// still null.
		if (SplashActivity.settings == null)
			SplashActivity.settings = new PreferenceStore(this);
		switch (v.getId()) {
		// Blue stores skin 0 and wood stores skin 1; the other screens choose their layouts by
		// testing for 0.
		case R.id.btnBlue:
			SplashActivity.settings.putInt("skin", 0);
			break;
		case R.id.btnWood:
			SplashActivity.settings.putInt("skin", 1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.guide);
		// Joins CrashHandler.activities, the list that KaixinActivity's quit option walks to
		// finish every screen.
		CrashHandler.activities.add(this);

		blueButton = (Button) findViewById(R.id.btnBlue);
		woodButton = (Button) findViewById(R.id.btnWood);

		blueButton.setOnClickListener(this);
		woodButton.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The report runs on its own thread, so sending it does not hold up the switch to
			// WeiboListActivity.
			new Thread(this).start();
			startActivity(new Intent(this, WeiboListActivity.class));
			finish();
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	public void run() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("client_type", "android"));
		// Any skin value other than 0 is reported as the wood skin.
		if (SplashActivity.settings.getInt("skin") == 0)
			params.add(new BasicNameValuePair("name", "aricblue"));
		else
			params.add(new BasicNameValuePair("name", "simwood"));
		try {
			// Sends the installed versionName; if the package lookup fails, a fixed fallback is
			// sent instead, so app_version is always present.
			params.add(new BasicNameValuePair("app_version", getPackageManager().getPackageInfo(getPackageName(), 0).versionName));
		} catch (PackageManager.NameNotFoundException e) {
			params.add(new BasicNameValuePair("app_version", "3.0.0"));
			e.printStackTrace();
		}
		StatsReporter.send(params);
		mHandler.sendEmptyMessage(0);
	}

}
