/*
 * Feedback screen that sends the user's text, with the device id, to the server under the feedback
 * action on a worker thread. A progress dialog shows meanwhile, and FeedbackSuccessHandler is
 * signalled with message 0 when the send returns. Back, and the back button, return to
 * WeiboListActivity. The options menu opens About, or quits by broadcasting the exit action and
 * finishing every activity registered in CrashHandler.activities. The skin setting chooses between
 * two layouts.
 */
package com.belvonex;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belvonex.net.StatsReporter;
import com.belvonex.prefs.PreferenceStore;
import com.belvonex.uncaughtexception.CrashHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Feedback extends Activity implements View.OnClickListener, Runnable {
	private Button sendButton, backButton;
	private EditText feedbackInput;
	ProgressDialog progressDialog;
	private Handler handler = new FeedbackSuccessHandler(this);

	/**
	 * Sends a back-key down event to the dialog, then makes it cancelable and gives it
	 * FeedbackDismissKeyListener for its later key events. It is called after the dialog has been
	 * shown.
	 */
	private void setupProgressDialog() {
		KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK);
		progressDialog.dispatchKeyEvent(keyEvent);
		progressDialog.setCancelable(true);
		DialogInterface.OnKeyListener keyListener = new FeedbackDismissKeyListener(this);
		progressDialog.setOnKeyListener(keyListener);
	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			Intent intent = new Intent(this, WeiboListActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			break;
		case R.id.btnSend:
			// Only the empty string is rejected; spaces alone count as text and are sent.
			if (feedbackInput.getText().toString() != null
					&& !feedbackInput.getText().toString().equals("")) {
				// The first send creates the dialog; later sends show the one kept in the field.
				if (progressDialog == null) {
					progressDialog = ProgressDialog.show(this, null, this
							.getString(R.string.feedback_sending));
				} else {
					progressDialog.show();
				}
				this.setupProgressDialog();
				new Thread(this).start();
			} else {
				Toast.makeText(this, R.string.feedback_null, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The shared settings may not exist yet, so they are created here before the skin is read.
		if (SplashActivity.settings == null) {
			SplashActivity.settings = new PreferenceStore(this);
		}
		// Skin 0 uses the default layout and any other value uses the wood layout. Both must
		// define btnSend, btnBack and feedbackEdit for the lookups below.
		if (SplashActivity.settings.getInt("skin") == 0) {
			setContentView(R.layout.feedback);
		} else {
			setContentView(R.layout.wood_feedback);
		}
		sendButton = (Button) this.findViewById(R.id.btnSend);
		backButton = (Button) this.findViewById(R.id.btnBack);
		feedbackInput = (EditText) this.findViewById(R.id.feedbackEdit);
		sendButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	/**
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 1 and 2 are the ones onMenuItemSelected checks.
		menu.add(Menu.NONE, 1, 0, R.string.about_text);
		menu.add(Menu.NONE, 2, 1, R.string.quit);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, WeiboListActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * @see android.app.Activity#onMenuItemSelected(int, android.view.MenuItem)
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (item.getItemId() == 1) {
			// 跳转到关于对话框
			Intent intent = new Intent(this, About.class);
			startActivity(intent);
		} else if (item.getItemId() == 2) {
			// 退出程序
			Intent intent = new Intent(this.getString(R.string.exit_action));
			this.sendBroadcast(intent);
			ActivityManager am = (ActivityManager) this
					.getSystemService(Context.ACTIVITY_SERVICE);
			// SDK is a string and is parsed. On API 8 and later the home screen is brought up,
			// each registered activity still present is finished, and the process exits.
			if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.FROYO) {
				Intent startMain = new Intent(Intent.ACTION_MAIN);
				startMain.addCategory(Intent.CATEGORY_HOME);
				startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(startMain);

				// 退出之前释放所有已打开的activity
				for (int i = 0; i < CrashHandler.activities
						.size(); i++) {
					if (CrashHandler.activities
							.get(i) != null) {
						CrashHandler.activities
								.get(i).finish();
					}
				}
				System.exit(0);
			} else {
				// Older releases restart the package through ActivityManager instead.
				am.restartPackage(this.getPackageName());
			}
		}
		return super.onMenuItemSelected(featureId, item);
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		String androidId = Settings.Secure.getString(
				this.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("device_id", androidId));
		// The text is read again on the worker thread, after the empty check done in onClick.
		nameValuePairs.add(new BasicNameValuePair("content", feedbackInput
				.getText().toString()));
		// The return value of send is not used, so message 0 follows whatever the send did.
		StatsReporter.send(nameValuePairs, "feedback");
		handler.sendEmptyMessage(0);
	}
}
