/*
 * Collects a Weibo account and password, signs in on a worker thread, and then sends the user on
 * to another screen. Pressing save checks the network and that both fields are filled, shows a
 * progress dialog, and runs run() on a new thread. run() either logs in, storing the token in a
 * field and in WeiboSession, or, once a token exists and following is on, follows a fixed user. In
 * each case it reports a message code to the handler. The "from" extra read in onCreate decides
 * where cancel, back and finishLogin navigate.
 */
package com.belvonex;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.belvonex.prefs.PreferenceStore;
import com.belvonex.weibo.AccessToken;
import com.belvonex.weibo.WeiboClient;
import com.belvonex.weibo.WeiboException;
import com.belvonex.weibo.WeiboSession;
import com.belvonex.uncaughtexception.CrashHandler;

/**
 * Serves as the click listener for both buttons and the checkbox, and as the Runnable passed to a
 * new Thread, so run() reads fields that the UI thread wrote.
 */
public class LoginActivity extends Activity implements OnClickListener,
		Runnable {
	// 账号文本框
	private EditText accountEdit;
	// 密码文本框
	private EditText passwordEdit;
	private Button saveButton;
	private Button cancelButton;
	// 等待窗口
	ProgressDialog progressDialog;
	/**
	 * Registered in onCreate and again in onResume, and unregistered in onPause.
	 */
	LoginCloseReceiver exitReceiver;
	// 跟随状态（0为跟随，1为不跟随）
	int followState = 0;

	private CheckBox followCheckBox;
	// 用户账号
	private String account;
	// 用户密码
	private String password;

	private Handler handler;
	/**
	 * Null until client.login succeeds in run(). Its value picks run()'s branch: a first run logs
	 * in, and a later run with followState 0 follows.
	 */
	AccessToken accessToken = null;
	/**
	 * Null when the launching intent carries no extras.
	 */
	String from = null;

	public LoginActivity() {
		handler = new LoginHandler(this);
	}

	private void setupProgressDialog() {
		progressDialog.show();
		// Runs on every save press, including when the dialog is kept from an earlier attempt, so
		// it is reshown and stays cancelable with the key listener attached.
		progressDialog.setCancelable(true);
		progressDialog.setOnKeyListener(new LoginBackKeyListener(this));
	}

	private void saveAccount(String acct, String pwd) {
		// Unlike saveAccessToken, this has no null fallback, so SplashActivity.sharedPrefs must
		// already be set.
		Editor editor = SplashActivity.sharedPrefs.edit();
		editor.putString("account", acct);
		// 不保存密码（登录后只用access token），已保存的也清除
		editor.remove("password");
		editor.commit();
		Toast.makeText(LoginActivity.this, this.getString(R.string.userInfo_save),
				Toast.LENGTH_SHORT).show();
	}

	final void saveAccessToken() {
		// Falls back to the default shared preferences, so the token can be written even when
		// SplashActivity never set them.
		if (SplashActivity.sharedPrefs == null) {
			SplashActivity.sharedPrefs = PreferenceManager
					.getDefaultSharedPreferences(this);
		}
		Editor editor = SplashActivity.sharedPrefs.edit();
		// Needs accessToken to be non-null, which only a successful login in run() provides.
		editor.putString("SINA_ACCESS_TOKEN", accessToken.getToken());
		editor.putString("SINA_ACCESS_TOKEN_SECRET",
				accessToken.getTokenSecret());
		editor.commit();
	}

	final void finishLogin() {
		saveAccount(account, password);
		// 登陆后跳转
		Intent intent = null;
		// "setting" opens WeiboListActivity. Any other non-null value opens SendActivity with that
		// value and platform "sina".
		if (from != null) {
			if (from.equals("setting")) {
				intent = new Intent(LoginActivity.this, WeiboListActivity.class);
			} else {
				intent = new Intent(LoginActivity.this, SendActivity.class);
				intent.putExtra("from", from);
				intent.putExtra("platform", "sina");
			}
		}
		// 没有from时不跳转，只关闭登录界面
		if (intent != null) {
			startActivity(intent);
		}
		finish();
	}

	public void onClick(View v) {
		// 返回
		switch (v.getId()) {

			case R.id.btnCancel: {
				Intent intent = null;
				// Same routing as the back key in onKeyDown. Anything but "setting", including
				// null, goes to ShareActivity, which receives the null extra.
				if (from != null && from.equals("setting")) {
					intent = new Intent(LoginActivity.this, WeiboListActivity.class);
				} else {
					intent = new Intent(LoginActivity.this, ShareActivity.class);
				}
				intent.putExtra("from", from);
				startActivity(intent);
				finish();
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
				break;
			}
			// 保存
			case R.id.btnSave:
	
				ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo netInfo = cm.getActiveNetworkInfo();

				// Read on the UI thread at click time, so the worker thread logs in with exactly
				// these values.
				account = accountEdit.getText().toString();
				password = passwordEdit.getText().toString();
				// Checks run in the order network, account, password, and only the first failure
				// is reported. With no network and empty fields, only net_error shows.
				if (netInfo != null && netInfo.isAvailable()) {
					if (!account.equals("")) {
						if (!password.equals("")) {
							// Created once and reused on later attempts. ProgressDialog.show
							// already displays it, and setupProgressDialog then adds cancel
							// handling.
							if (progressDialog == null) {
								progressDialog = ProgressDialog.show(
										LoginActivity.this,
										null,
										this.getString(R.string.saving));
								
							}
							setupProgressDialog();
							
							
							new Thread(this).start();

						} else {
							Toast.makeText(LoginActivity.this,
									this.getString(R.string.password_error),
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(LoginActivity.this,
								this.getString(R.string.account_error),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(LoginActivity.this, R.string.net_error,
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.followCheckBox:
				if (((CheckBox) v).isChecked()) {
					// Checked means follow (0) and unchecked means no follow (1). The toast shows
					// that raw number.
					followState = 0;
				} else {
					followState = 1;
				}
				Toast.makeText(LoginActivity.this, followState + "",
						Toast.LENGTH_LONG).show();
				break;
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		if (SplashActivity.settings == null) {
			SplashActivity.settings = new PreferenceStore(this);
		}
		// A stored skin of 0 picks the default layout, and any other value picks the wood layout.
		// The lookups below use the same ids for both.
		if (SplashActivity.settings.getInt("skin") == 0) {
			setContentView(R.layout.login);
		} else {
			setContentView(R.layout.wood_login);
		}
		// Being in this list lets the quit menu item finish this activity too.
		CrashHandler.activities.add(this);
		exitReceiver = new LoginCloseReceiver(this);
		registerReceiver(exitReceiver, new IntentFilter(getString(R.string.exit_action)));

		cancelButton = (Button) findViewById(R.id.btnCancel);
		saveButton = (Button) findViewById(R.id.btnSave);
		followCheckBox = (CheckBox) findViewById(R.id.followCheckBox);

		accountEdit = (EditText) findViewById(R.id.accountEdit);
		passwordEdit = (EditText) findViewById(R.id.passwordEdit);

		// 设置输入框中的可变内容
		if (SplashActivity.sharedPrefs != null
				&& !SplashActivity.sharedPrefs.getString("account", "").equals("")) {
			accountEdit.setText(SplashActivity.sharedPrefs.getString("account", ""));
		}
		if (SplashActivity.sharedPrefs != null
				&& !SplashActivity.sharedPrefs.getString("password", "").equals("")) {
			passwordEdit.setText(SplashActivity.sharedPrefs.getString("password", ""));
		}
		if (getIntent().getExtras() != null)
		{
			from = getIntent().getExtras().getString("from");
		}
		cancelButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		followCheckBox.setOnClickListener(this);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, 1, 0, R.string.about_text);
		menu.add(Menu.NONE, 2, 1, R.string.quit);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 当返回键被按下时
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = null;
			if (from != null && from.equals("setting")) {
				intent = new Intent(LoginActivity.this, WeiboListActivity.class);
			} else {
				intent = new Intent(LoginActivity.this, ShareActivity.class);
			}
			intent.putExtra("from", from);
			startActivity(intent);
			finish();
			// 下面是系统切换动画
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		if (item.getItemId() == 1) {
			startActivity(new Intent(LoginActivity.this, About.class));
		} else if (item.getItemId() == 2) {
			// 发送退出软件广播
			sendBroadcast(new Intent(getString(R.string.exit_action)));
			ActivityManager activityMgr = (ActivityManager) this
					.getSystemService(ACTIVITY_SERVICE);

			// API版本不低于8
			if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.FROYO) {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);

				// 依次将各个Activity中止
				for (int index = 0; index < CrashHandler.activities.size(); index++) {
					if (CrashHandler.activities.get(index) != null)
						CrashHandler.activities.get(index).finish();
				}
				System.exit(0);// 正常退出程序
			}

			// API版本低于8
			else {
				// On older releases the whole package is restarted instead of each activity being
				// finished.
				activityMgr.restartPackage(getPackageName());
			}
		}

		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	protected void onPause() {
		// Paired with onResume so the exit broadcast is heard only while this screen is in the
		// foreground.
		unregisterReceiver(exitReceiver);
		super.onPause();
	}

	@Override
	protected void onResume() {

		IntentFilter filter = new IntentFilter(getString(R.string.exit_action));
		registerReceiver(exitReceiver, filter);
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void run() {
		// 跟随
		if (followState == 0 && accessToken != null) {
			WeiboClient client = new WeiboClient();
			try {
				// The consumer key and secret go into system properties before the token is
				// applied to the client.
				System.setProperty("weibo4j.oauth.consumerKey", WeiboClient.consumerKey);
				System.setProperty("weibo4j.oauth.consumerSecret", WeiboClient.consumerSecret);
				client.setAccessToken(accessToken.getToken(), accessToken.getTokenSecret());
				client.followUser("1234567890");
			} catch (WeiboException e) {
				e.printStackTrace();
			}
			// Follow failures are only printed, and message 0 is still sent.
			handler.sendEmptyMessage(0);

		}
		// 登录
		else if (accessToken == null) {
			WeiboClient client = new WeiboClient();
			try {
				accessToken = client.login(this, account, password);
				WeiboSession.getInstance().setAccessToken(accessToken);
				// Message 1 marks success. On failure the exception's error code is sent as the
				// message instead.
				handler.sendEmptyMessage(1);
			} catch (WeiboException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(e.getErrorCode());
			}

		}
	};
}
