/*
 * Settings screen that shows whether Sina, Tencent, Kaixin and Renren accounts are bound, switches
 * the pintu and camera resolutions between normal and HD, and opens other screens. onCreate picks
 * a layout from the skin and screen width, labels each row from stored settings and shared
 * preferences, and makes the activity the click listener. Most navigation starts the target,
 * finishes this screen and slides. The activity adds itself to CrashHandler.activities and
 * registers an exit broadcast receiver, and the quit menu item finishes every activity in that
 * list.
 */
package com.belvonex;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvonex.prefs.PreferenceStore;
import com.belvonex.util.ScreenMetrics;
import com.belvonex.uncaughtexception.CrashHandler;
import com.meltavex.api.connect.android.Renren;
import com.meltavex.api.connect.android.view.ConnectButton;

public class WeiboListActivity extends Activity implements View.OnClickListener {

	/**
	 * Receiver for the exit action broadcast. It is registered in onCreate and onResume and
	 * unregistered in onPause.
	 */
	WeiboListExitReceiver exitReceiver;
	private TextView sinaBindText;
	private TextView tencentBindText;
	private Button cancelButton;
	private Button sinaButton;
	private Button tencentButton;
	private Button kaixinButton;
	// 人人
	private Renren renrenConnect;
	private String appKey = "YOUR_RENREN_APP_KEY";
	/**
	 * Package-visible; onCreate labels it bound or unbound from the Renren session.
	 */
	public TextView renrenBindText;
	private ConnectButton renrenButton;
	private Button guideButton;
	private Button themeButton;
	private TextView kaixinBindText;
	private Button feedbackButton;
	private RelativeLayout pintuLayout;
	private RelativeLayout cameraLayout;
	private TextView pintuResolutionText;
	private TextView cameraResolutionText;

	@Override
	public void onClick(View v) {

		// Every button and row wired in onCreate routes here by view id; other ids do nothing.
		int id = v.getId();

		switch (id) {
		case R.id.btnCancel:
			returnToSelectMode();
			break;
		case R.id.btnSina:
			// Each account screen gets from set to setting, marking that it was opened from here.
			Intent intent = new Intent(WeiboListActivity.this,
					LoginActivity.class);
			intent.putExtra("from", "setting");
			startActivity(intent);
			this.finish();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			break;
		case R.id.btnTencent:
			Intent tencentintent = new Intent(WeiboListActivity.this,
					TencentWeiboActivity.class);
			tencentintent.putExtra("from", "setting");
			startActivity(tencentintent);
			this.finish();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			break;
		case R.id.btnKaixin:
			Intent kaixinintent = new Intent(WeiboListActivity.this,
					KaixinActivity.class);
			kaixinintent.putExtra("from", "setting");
			startActivity(kaixinintent);
			this.finish();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			break;
		case R.id.pintuLayout:
			// pintukey flips between 0 and 1 and its label follows. Any other stored value is left
			// unchanged and the label is not touched.
			if (SplashActivity.settings.getInt("pintukey") == 0) {
				SplashActivity.settings.putInt("pintukey", 1);
				pintuResolutionText.setText(R.string.resolution_hd);
			} else if (SplashActivity.settings.getInt("pintukey") == 1) {
				SplashActivity.settings.putInt("pintukey", 0);
				pintuResolutionText.setText(R.string.resolution_normal);
			}
			break;
		case R.id.cameraLayout:
			// The same toggle, applied to camerakey.
			if (SplashActivity.settings.getInt("camerakey") == 0) {
				SplashActivity.settings.putInt("camerakey", 1);
				cameraResolutionText.setText(R.string.resolution_hd);
			} else if (SplashActivity.settings.getInt("camerakey") == 1) {
				SplashActivity.settings.putInt("camerakey", 0);
				cameraResolutionText.setText(R.string.resolution_normal);
			}
			break;
		case R.id.btnTheme:
			Intent themeintent = new Intent(WeiboListActivity.this,
					Theme.class);
			startActivity(themeintent);
			this.finish();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			break;
		case R.id.btnGuide:
			Intent guideintent = new Intent(WeiboListActivity.this,
					GuideActivity.class);
			startActivity(guideintent);
			this.finish();
			// The guide is the only screen here opened with a fade instead of a slide.
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		case R.id.btnFeedback:
			Intent feedbackintent = new Intent(WeiboListActivity.this,
					Feedback.class);
			startActivity(feedbackintent);
			this.finish();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Create the shared settings store if no earlier screen has, since everything below reads
		// it.
		if (SplashActivity.settings == null) {
			SplashActivity.settings = new PreferenceStore(this);
		}
		// skin 0 picks the default layouts and any other value the wood ones. A screen 480 pixels
		// wide gets the 320 variant.
		if (SplashActivity.settings.getInt("skin") == 0) {
			if (ScreenMetrics.screenWidth == 480) {
				setContentView(R.layout.select_weibo_list320);
			} else {
				setContentView(R.layout.select_weibo_list);
			}
		} else {
			if (ScreenMetrics.screenWidth == 480) {
				setContentView(R.layout.wood_select_weibo_list320);
			} else {
				setContentView(R.layout.wood_select_weibo_list);
			}
		}

		// The Renren connection must exist before renrenButton.init(renrenConnect, this) is called
		// below, which receives it.
		renrenConnect = new Renren(appKey);
		renrenConnect.init(this);
		sinaBindText = (TextView) findViewById(R.id.sinaBindText);
		tencentBindText = (TextView) findViewById(R.id.tencentBindText);
		kaixinBindText = (TextView) findViewById(R.id.kaixinBindText);
		renrenBindText = (TextView) findViewById(R.id.renrenBindText);
		renrenButton = (ConnectButton) findViewById(R.id.btnRenren);
		renrenButton.init(renrenConnect, this);
		// The listener gets this activity, and the Renren toast runnables reach it through
		// listener.activity.
		renrenButton.setConnectButtonListener(new RenrenBindListener(this));

		// Being in this list lets the quit menu item finish this screen along with the others.
		CrashHandler.activities.add(this);
		exitReceiver = new WeiboListExitReceiver(WeiboListActivity.this);
		IntentFilter filter = new IntentFilter(
				getString(R.string.exit_action));
		registerReceiver(exitReceiver, filter);
		cancelButton = (Button) findViewById(R.id.btnCancel);
		sinaButton = (Button) findViewById(R.id.btnSina);
		tencentButton = (Button) findViewById(R.id.btnTencent);
		kaixinButton = (Button) findViewById(R.id.btnKaixin);
		guideButton = (Button) findViewById(R.id.btnGuide);
		feedbackButton = (Button) findViewById(R.id.btnFeedback);
		themeButton = (Button) findViewById(R.id.btnTheme);
		pintuLayout = (RelativeLayout) findViewById(R.id.pintuLayout);
		cameraLayout = (RelativeLayout) findViewById(R.id.cameraLayout);
		pintuResolutionText = (TextView) findViewById(R.id.pintuResolutionText);
		cameraResolutionText = (TextView) findViewById(R.id.cameraResolutionText);
		// Only values 0 and 1 set a label; any other value keeps the layout's text.
		if (SplashActivity.settings.getInt("pintukey") == 0) {
			pintuResolutionText.setText(R.string.resolution_normal);
		} else if (SplashActivity.settings.getInt("pintukey") == 1) {
			pintuResolutionText.setText(R.string.resolution_hd);
		}
		if (SplashActivity.settings.getInt("camerakey") == 0) {
			cameraResolutionText.setText(R.string.resolution_normal);
		} else if (SplashActivity.settings.getInt("camerakey") == 1) {
			cameraResolutionText.setText(R.string.resolution_hd);
		}
		// sharedPrefs is filled from the default shared preferences if no earlier screen has set
		// it.
		if (SplashActivity.sharedPrefs == null) {
			SplashActivity.sharedPrefs = PreferenceManager
					.getDefaultSharedPreferences(this);
		}
		// Sina counts as bound only when both the account and the access token are non-empty. A
		// missing key reads as "", the same as unbound.
		if (!SplashActivity.sharedPrefs.getString("account", "").equals("")
				&& !SplashActivity.sharedPrefs.getString("SINA_ACCESS_TOKEN", "")
						.equals("")) {
			sinaBindText.setText(R.string.bind_account);
		} else {
			sinaBindText.setText(R.string.unbind_account);
		}
		// Tencent counts as bound when APPKEY is non-empty, Kaixin when its access token is
		// non-empty, and Renren when the SDK reports a valid session key.
		if (!SplashActivity.sharedPrefs.getString("APPKEY", "").equals("")) {
			tencentBindText.setText(R.string.bind_account);
		} else {
			tencentBindText.setText(R.string.unbind_account);
		}
		if (!SplashActivity.sharedPrefs.getString("KAIXIN_ACCESS_TOKEN", "")
				.equals("")) {
			kaixinBindText.setText(R.string.bind_account);
		} else {
			kaixinBindText.setText(R.string.unbind_account);
		}
		if (renrenConnect.isSessionKeyValid()) {
			renrenBindText.setText(R.string.bind_account);
		} else {
			renrenBindText.setText(R.string.unbind_account);
		}

		// renrenButton is not wired here; its clicks go through ConnectButton and
		// RenrenBindListener.
		sinaButton.setOnClickListener(this);
		tencentButton.setOnClickListener(this);
		kaixinButton.setOnClickListener(this);
		guideButton.setOnClickListener(this);
		feedbackButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		themeButton.setOnClickListener(this);
		pintuLayout.setOnClickListener(this);
		cameraLayout.setOnClickListener(this);

	}

	/**
	 * 菜单
	 */

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Item ids 1 and 2 are matched in onMenuItemSelected.
		menu.add(Menu.NONE, 1, 0, R.string.about_text);
		menu.add(Menu.NONE, 2, 1, R.string.quit);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back opens the select-mode screen and finishes this one, and super.onKeyDown still
			// runs afterwards.
			returnToSelectMode();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		if (item.getItemId() == 1) {
			Intent intent = new Intent(WeiboListActivity.this, About.class);

			startActivity(intent);
		} else if (item.getItemId() == 2) {
			// Quit sends the exit broadcast to the registered receivers first and then leaves the
			// app.
			sendBroadcast(new Intent(getString(
					R.string.exit_action)));
			ActivityManager activityMgr = (ActivityManager) WeiboListActivity.this
					.getSystemService(ACTIVITY_SERVICE);
			// Build.VERSION.SDK is the API level as a string. From FROYO (8) on, the app goes to
			// the home screen, finishes each listed activity and exits the process; earlier levels
			// use restartPackage.
			if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.FROYO) {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);

				for (int i = 0; i < CrashHandler.activities.size(); i++) {
					// Null entries in the list are skipped.
					if (CrashHandler.activities.get(i) != null) {
						CrashHandler.activities.get(i).finish();
					}
				}

				System.exit(0);
			} else {
				activityMgr.restartPackage(getPackageName());
			}
		}

		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	protected void onPause() {
		// Unregistered on each pause and registered again in onResume.
		unregisterReceiver(exitReceiver);
		super.onPause();
	}

	/**
	 * 返回选择平台界面
	 *
	 */
	private void returnToSelectMode() {
		// Shared by the cancel button and the back key: opens SelectModeActivity, finishes this
		// screen and plays the slide transition.
		Intent selectModeActivity = new Intent(WeiboListActivity.this,
				SelectModeActivity.class);

		startActivity(selectModeActivity);
		this.finish();
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	@Override
	protected void onResume() {
		IntentFilter filter = new IntentFilter(
				getString(R.string.exit_action));
		registerReceiver(exitReceiver, filter);
		super.onResume();

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

}
