package com.belvonex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.auth.kaixin.OAuthClient;
import com.belvonex.prefs.PreferenceStore;
import com.belvonex.uncaughtexception.CrashHandler;
import com.belvonex.weibo.WeiboClient;
import com.belvonex.weibo.WeiboException;
import com.meltavex.api.connect.android.Renren;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 编辑分享文字并发送到所选平台（新浪、腾讯、开心、人人）的界面
 */
public class SendActivity extends Activity implements View.OnClickListener, Runnable {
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
	String kaixinError;
	/**
	 * Messages: 3 is Sina, 2 is Tencent parsed, -1 is Tencent failed and 0 is Kaixin.
	 * RenrenUploadListener sends 1 on success and 0 on failure.
	 */
	Handler handler = new SendResultHandler(this);
	private Button sendButton;
	// 发送到的平台：sina、tencent、kaixin、renren
	private String platform;
	// 发送的文字
	private String content;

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
			platform = getIntent().getExtras().getString("platform");
		}
		messageInput = (EditText) findViewById(R.id.messageInput);
		countView = (TextView) findViewById(R.id.countView);
		messageInput.addTextChangedListener(new CharCounterWatcher(this));
		if (presetContent != null) {
			messageInput.setText(presetContent);
		} else {
			// While presetContent is null, the hint string is set as real text, so it is sent
			// unless the user edits it.
			messageInput.setText(R.string.message_hint);
		}
		sendButton = (Button) findViewById(R.id.btnSend);
		sendButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		content = messageInput.getText().toString();
		// The dialog is built once and reshown; the back-key listener is set again on each send.
		if (sendingDialog == null) {
			sendingDialog = ProgressDialog.show(this, null, getString(R.string.sending));
		} else {
			sendingDialog.show();
		}
		sendingDialog.setOnKeyListener(new BackKeyListener(this));
		// The upload runs on its own thread, and results come back only through handler messages.
		new Thread(this).start();
	}

	@Override
	public void run() {
		if (SplashActivity.sharedPrefs == null) {
			SplashActivity.sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		}
		// GIF发送动画，其他发送保存的图片
		File pic = new File("gif".equals(source) ? "/sdcard/相格/max_temp.gif" : "/sdcard/相格/xiangge.jpg");
		if ("sina".equals(platform)) {
			WeiboClient client = new WeiboClient();
			client.setAccessToken(SplashActivity.sharedPrefs.getString("SINA_ACCESS_TOKEN", ""),
					SplashActivity.sharedPrefs.getString("SINA_ACCESS_TOKEN_SECRET", ""));
			try {
				client.uploadStatus(content, pic);
				// "200" marks success, since uploadStatus returned without throwing.
				sinaErrorCode = "200";
			} catch (WeiboException e) {
				e.printStackTrace();
				sinaErrorCode = String.valueOf(e.getErrorCode());
				sinaError = e.getMessage();
			}
			handler.sendEmptyMessage(3);
		} else if ("tencent".equals(platform)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("format", "json");
			params.put("content", content);
			params.put("clientip", "127.0.0.1");
			try {
				JSONObject json = new JSONObject(WeiboClient.post("http://open.t.qq.com/api/t/add_pic", params, pic,
						TencentWeiboActivity.consumerKey, TencentWeiboActivity.consumerSecret,
						SplashActivity.sharedPrefs.getString("APPKEY", ""),
						SplashActivity.sharedPrefs.getString("APPSECRET", "")));
				tencentRet = json.getString("ret");
				tencentErrCode = json.getString("errcode");
				handler.sendEmptyMessage(2);
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure, including a reply without ret or errcode, sends -1.
				handler.sendEmptyMessage(-1);
			}
		} else if ("kaixin".equals(platform)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("content", content);
			try {
				kaixinResponse = OAuthClient.getInstance().request(this, "/records/add.json", params, pic);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// This is sent even when the request threw; kaixinResponse then keeps its earlier
			// value.
			handler.sendEmptyMessage(0);
		} else if ("renren".equals(platform)) {
			Renren renrenApi = new Renren("YOUR_RENREN_API_KEY");
			renrenApi.init(this);
			// No message is sent here: the listener reports back and leaves for the generate
			// screen.
			renrenApi.uploadPhoto(content, pic, new RenrenUploadListener(this));
		}
	}

	@Override
	protected void onPause() {
		// The receiver is registered only while resumed. onPause and onResume must stay paired,
		// since unregistering a receiver that isn't registered throws.
		unregisterReceiver(exitReceiver);
		super.onPause();
	}

	@Override
	protected void onResume() {
		registerReceiver(exitReceiver, new IntentFilter(getString(R.string.exit_action)));
		super.onResume();
	}
}
