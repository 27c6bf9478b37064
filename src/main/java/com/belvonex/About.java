/*
 * Screen with four actions: following an account and posting a share message through WeiboClient,
 * opening the app's store page, and checking for a newer version. A click on a network action
 * records a job code in pendingAction, makes the rows unclickable and starts a worker thread with
 * this activity as its Runnable. run() reads that code, makes the network call and reports the
 * outcome to AboutHandler as a message code from 1 to 5. The store link runs on the UI thread with
 * no worker. Following and sharing need an access token saved under SINA_ACCESS_TOKEN in
 * SplashActivity.sharedPrefs.
 */
package com.belvonex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belvonex.net.StatsReporter;
import com.belvonex.weibo.WeiboClient;
import com.belvonex.weibo.WeiboException;

import org.json.JSONException;
import org.json.JSONObject;

public class About extends Activity implements View.OnClickListener, Runnable {
	private Button backButton;
	RelativeLayout followSinaLayout, shareToFriendsLayout, commentLayout,
			updateLayout;
	private WeiboClient weiboClient;
	/**
	 * Job code handed from onClick to run(): 1 is follow, 2 is share and 3 is update check. At -1
	 * no job has been chosen, and run() falls to its default branch and does nothing. It is
	 * written on the UI thread before the worker starts and is only read by the worker.
	 */
	private int pendingAction = -1;
	ProgressDialog progressDialog;
	/**
	 * Receives the result codes that run() sends from the worker thread.
	 */
	private Handler handler = new AboutHandler(this);

	/**
	 * Returns true when an active network exists and reports itself available. Otherwise it shows
	 * the network-error toast itself, so callers only branch on the result.
	 */
	private Boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable()) {
			return true;
		} else {
			Toast.makeText(this, this.getString(R.string.network_error),
					Toast.LENGTH_SHORT).show();
			return false;
		}
	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.followSinaLayout:
			if (isNetworkAvailable()) {
				String token = SplashActivity.sharedPrefs.getString(
						"SINA_ACCESS_TOKEN", "");
				// An empty token, which is also the default when none was saved, means no login,
				// so the user is told instead of a thread being started.
				if (!token.equals("")) {
					// All four rows are made unclickable before the thread starts, so a second tap
					// cannot overwrite pendingAction while run() is still reading it.
					followSinaLayout.setClickable(false);
					shareToFriendsLayout.setClickable(false);
					commentLayout.setClickable(false);
					updateLayout.setClickable(false);
					pendingAction = 1;
					new Thread(this).start();
				} else {
					Toast.makeText(this, R.string.no_login_sina,
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.shareToFriendsLayout:
			if (isNetworkAvailable()) {
				String token = SplashActivity.sharedPrefs.getString(
						"SINA_ACCESS_TOKEN", "");
				// Same network check, token guard and row locking as following; only the job code
				// differs.
				if (!token.equals("")) {
					followSinaLayout.setClickable(false);
					shareToFriendsLayout.setClickable(false);
					commentLayout.setClickable(false);
					updateLayout.setClickable(false);
					pendingAction = 2;
					new Thread(this).start();
				} else {
					Toast.makeText(this, R.string.no_login_sina,
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.commentLayout:
			if (isNetworkAvailable()) {
				// Opens the app's store page; with no app for market URIs a toast says so.
				Uri uri = Uri.parse("market://details?id=com.xiangge");
				Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(rateIntent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(this, R.string.no_market, Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.updateLayout:
			if (isNetworkAvailable()) {
				// Unlike following and sharing, no token is needed. The rows are locked and a
				// progress dialog is shown because the check runs on the worker thread.
				followSinaLayout.setClickable(false);
				shareToFriendsLayout.setClickable(false);
				commentLayout.setClickable(false);
				updateLayout.setClickable(false);
				pendingAction = 3;
				// The handler clears the dialog when a job ends, so each check shows a new one.
				if (progressDialog == null) {
					progressDialog = ProgressDialog.show(this, null,
							this.getString(R.string.check_update));
				}
				new Thread(this).start();
			}
			break;
		default:
			break;
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		backButton = (Button) this.findViewById(R.id.btnBack);
		followSinaLayout = (RelativeLayout) this
				.findViewById(R.id.followSinaLayout);
		shareToFriendsLayout = (RelativeLayout) this
				.findViewById(R.id.shareToFriendsLayout);
		commentLayout = (RelativeLayout) this.findViewById(R.id.commentLayout);
		updateLayout = (RelativeLayout) this.findViewById(R.id.updateLayout);
		backButton.setOnClickListener(this);
		followSinaLayout.setOnClickListener(this);
		shareToFriendsLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
	}

	/**
	 * Only drops the reference, so the null check in the update branch of onClick builds a fresh
	 * dialog next time; it does not dismiss the dialog.
	 */
	void clearProgressDialog() {
		progressDialog = null;
	}

	/**
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the event is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// Runs on the worker thread started by onClick. The branch is chosen by the pendingAction
		// value set just before that start.
		switch (this.pendingAction) {
		case 1:
			weiboClient = new WeiboClient();
			try {
				// The consumer key and secret go into system properties before the access token is
				// set. Both token parts are read again from the shared preferences and are empty
				// strings when absent.
				System.setProperty("weibo4j.oauth.consumerKey",
						WeiboClient.consumerKey);
				System.setProperty("weibo4j.oauth.consumerSecret",
						WeiboClient.consumerSecret);
				weiboClient.setAccessToken(
						SplashActivity.sharedPrefs.getString(
								"SINA_ACCESS_TOKEN", ""),
						SplashActivity.sharedPrefs.getString(
								"SINA_ACCESS_TOKEN_SECRET", ""));
				weiboClient.followUser("1000000001");
			} catch (WeiboException e) {
				e.printStackTrace();
				// A failed follow sends message 5 instead of message 1.
				handler.sendEmptyMessage(5);
				break;
			}
			handler.sendEmptyMessage(1);
			break;
		case 2:
			weiboClient = new WeiboClient();
			try {
				System.setProperty("weibo4j.oauth.consumerKey",
						WeiboClient.consumerKey);
				System.setProperty("weibo4j.oauth.consumerSecret",
						WeiboClient.consumerSecret);
				weiboClient.setAccessToken(
						SplashActivity.sharedPrefs.getString(
								"SINA_ACCESS_TOKEN", ""),
						SplashActivity.sharedPrefs.getString(
								"SINA_ACCESS_TOKEN_SECRET", ""));
				// The share text comes from a string resource; on failure message 5 is sent and
				// message 2 is skipped.
				weiboClient.shareStatus(this
						.getString(R.string.share_to_friend_message));
			} catch (WeiboException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(5);
				break;
			}
			handler.sendEmptyMessage(2);
			break;
		case 3:
			String updateContent = StatsReporter.fetchVersionJson();
			// An empty update response (the check failed) sends message 5.
			if (!updateContent.equals("")) {
				JSONObject updateJson;
				// A non-numeric version_code, a missing package entry, or missing or malformed
				// JSON fields all send 4, the same code as an up-to-date result.
				try {
					updateJson = new JSONObject(updateContent);
					String updateVersionCode = updateJson
							.getString("version_code");
					int versionCode = this.getPackageManager()
							.getPackageInfo(this.getPackageName(), 0).versionCode;
					// Any mismatch counts as an update, including a server code lower than the
					// installed one. Server "12" with installed 12 sends 4; installed 11 or 13
					// sends 3.
					if (versionCode == Integer.parseInt(updateVersionCode)) {
						handler.sendEmptyMessage(4);
					} else {
						handler.sendEmptyMessage(3);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(4);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(4);
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(4);
				}
			} else {
				handler.sendEmptyMessage(5);
			}
			break;
		default:
			break;
		}
	}
}
