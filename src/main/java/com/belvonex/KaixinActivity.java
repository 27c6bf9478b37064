/*
 * Runs an OAuth login to Kaixin in a WebView behind a progress dialog, then returns to the sharing
 * or settings flow. Every onStart shows the dialog and starts run() on a new thread. run() logs
 * out any stored token, asks OAuthClient to authorize with a long scope list and reports to
 * handler: message 0 on success, 2 on an exception. Page loads go through KaixinWebViewClient and
 * the header back button through KaixinBackListener. The menu's quit option broadcasts the exit
 * action, which this and the other screens' close receivers listen for while resumed.
 */
package com.belvonex;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.auth.kaixin.OAuthClient;
import com.belvonex.prefs.PreferenceStore;
import com.belvonex.uncaughtexception.CrashHandler;

public class KaixinActivity extends Activity implements Runnable {
	WebView webView;
	KaixinCloseReceiver receiver;
	private WebSettings settings;
	ProgressDialog progressDialog;
	OAuthClient oauthClient;
	private Button backButton;
	String from = null;
	String verifier;
	Handler handler = new KaixinHandler(this);

	final void configureProgressDialog() {
		// The dialog gets a back key event, then becomes cancelable with its own key listener, so
		// back while loading goes to KaixinBackKeyListener.
		KeyEvent e = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		progressDialog.dispatchKeyEvent(e);
		progressDialog.setCancelable(true);
		progressDialog.setOnKeyListener(new KaixinBackKeyListener(this));
	}

	/**
	 * Reuses one dialog across starts but starts a fresh authorization thread each time, so every
	 * return to the foreground runs the login again.
	 */
	private void showLoadingDialog() {
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(this, null, getString(R.string.getToken));
		} else
			progressDialog.show();
		configureProgressDialog();
		new Thread(this).start();
	}

	protected void onCreate(Bundle savedInstanceState) {
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		// Creates the shared store if it is missing, so the skin check below does not depend on
		// SplashActivity having run.
		if (SplashActivity.settings == null)
			SplashActivity.settings = new PreferenceStore(this);
		if (SplashActivity.settings.getInt("skin") == 0)
			setContentView(R.layout.tencent_webview);
		else
			setContentView(R.layout.wood_tencent_webview);
		webView = (WebView) findViewById(R.id.tencent_webView);
		CrashHandler.activities.add(this);
		receiver = new KaixinCloseReceiver(this);
		backButton = (Button) findViewById(R.id.btnBack);
		oauthClient = OAuthClient.getInstance();
		if (getIntent().getExtras() != null)
			from = getIntent().getExtras().getString("from");
		webView.canGoBack();
		webView.canGoForward();
		settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		setProgressBarIndeterminateVisibility(true);
		backButton.setOnClickListener(new KaixinBackListener(this));
		webView.setWebViewClient(new KaixinWebViewClient(this));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Ids 1 and 2 are the values onMenuItemSelected tests for About and quit.
		menu.add(Menu.NONE, 1, 0, R.string.about_text);
		menu.add(Menu.NONE, 2, 1, R.string.quit);
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onKeyDown(int key, KeyEvent e) {
		if (key == KeyEvent.KEYCODE_BACK) {
			Intent intent;
			// Back returns to WeiboListActivity when opened from settings, otherwise to
			// ShareActivity, passing "from" on, and is consumed; other keys go to the default
			// handling (menu, volume).
			if (from != null && from.equals("setting"))
				intent = new Intent(this, WeiboListActivity.class);
			else
				intent = new Intent(this, ShareActivity.class);
			intent.putExtra("from", from);
			startActivity(intent);
			finish();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			return true;
		}
		return super.onKeyDown(key, e);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (item.getItemId() == 1)
			startActivity(new Intent(this, About.class));
		else if (item.getItemId() == 2) {
			// Quit first broadcasts the exit action so each resumed screen's receiver can react.
			// On API 8 and later it then goes home, finishes every tracked activity and exits the
			// process; older releases restart the package instead.
			sendBroadcast(new Intent(getString(R.string.exit_action)));
			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.FROYO) {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				for (int i = 0; i < CrashHandler.activities.size(); i++) {
					if (CrashHandler.activities.get(i) != null)
						CrashHandler.activities.get(i).finish();
				}
				System.exit(0);
			} else
				am.restartPackage(getPackageName());
		}
		return super.onMenuItemSelected(featureId, item);
	}

	protected void onPause() {
		unregisterReceiver(receiver);
		super.onPause();
	}

	protected void onResume() {
		registerReceiver(receiver, new IntentFilter(getString(R.string.exit_action)));
		super.onResume();
	}

	protected void onStart() {
		showLoadingDialog();
		super.onStart();
	}

	protected void onStop() {
		super.onStop();
	}

	public void run() {
		if (SplashActivity.settings == null)
			SplashActivity.settings = new PreferenceStore(this);
		// A non-empty stored Kaixin token is logged out first, so authorization does not start
		// from the old session.
		if (!SplashActivity.settings.getKaixinToken().equals(""))
			OAuthClient.logout(this);
		try {
			// The scopes cover basic data, records, groups, talks, reposts, albums and photos,
			// messages, and profile fields, for both the user and their friends.
			String[] scope = new String[] { "basic", "friends_records",
					"create_records", "user_records", "create_rgroup",
					"user_rgroup", "create_talk", "create_repaste",
					"user_repaste", "friends_repaste", "create_album",
					"user_photo", "friends_photo", "upload_photo",
					"send_message", "user_messagebox", "user_birthday",
					"friends_birthday", "user_bodyform", "friends_bodyform",
					"user_blood", "friends_blood", "user_marriage",
					"friends_marriage", "user_intro", "friends_intro",
					"user_education", "friends_education", "user_career",
					"friends_career" };
			if (oauthClient.authorize(this, "app://", scope)) {
				
				// Message 0 is sent only when authorize reports success; a false result sends
				// nothing, leaving the dialog up, and an exception sends the failure message 2.
				handler.sendEmptyMessage(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(2);
		}

	}

}
