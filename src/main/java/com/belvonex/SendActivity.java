package com.belvonex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.belvonex.prefs.PreferenceStore;
import com.belvonex.uncaughtexception.CrashHandler;

/**
 * 编辑分享文字并发送到所选平台（新浪、腾讯、开心、人人）的界面
 */
public class SendActivity extends Activity {
	// 上次输入的分享文字，下次打开时预先填入
	public static String presetContent = null;

	EditText messageInput;
	TextView countView;
	ProgressDialog sendingDialog;
	SendCloseReceiver exitReceiver;
	String source = null;
	// 各平台的返回结果，由SendResultHandler显示
	String tencentErrCode;
	String tencentRet;
	String sinaErrorCode;
	String sinaError;
	String kaixinResponse;
	String note;
	Handler handler = new SendResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (SplashActivity.settings == null) {
			SplashActivity.settings = new PreferenceStore(this);
		}
		if (SplashActivity.settings.getInt("skin") == 0) {
			setContentView(R.layout.send);
		} else {
			setContentView(R.layout.wood_send);
		}
		CrashHandler.activities.add(this);
		exitReceiver = new SendCloseReceiver(this);
		if (getIntent().getExtras() != null) {
			source = getIntent().getExtras().getString("from");
		}
		messageInput = (EditText) findViewById(R.id.messageInput);
		countView = (TextView) findViewById(R.id.countView);
		messageInput.addTextChangedListener(new CharCounterWatcher(this));
		if (presetContent != null) {
			messageInput.setText(presetContent);
		} else {
			messageInput.setText(R.string.message_hint);
		}
	}

	@Override
	protected void onPause() {
		unregisterReceiver(exitReceiver);
		super.onPause();
	}

	@Override
	protected void onResume() {
		registerReceiver(exitReceiver, new IntentFilter(getString(R.string.exit_action)));
		super.onResume();
	}
}
