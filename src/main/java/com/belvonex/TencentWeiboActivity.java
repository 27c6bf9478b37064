package com.belvonex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.belvonex.prefs.PreferenceStore;
import com.belvonex.uncaughtexception.CrashHandler;

/**
 * 腾讯微博OAuth登录界面：取得request token后在WebView中打开授权页，回调中取得verifier后换取access token。
 * The OAuth 1.0 signed calls are not written yet: oauth reports failure, so the login ends with the
 * tencent_error toast.
 */
public class TencentWeiboActivity extends Activity implements Runnable {
	WebView webView;
	String requestToken;
	String verifier;
	String from = null;
	ProgressDialog progressDialog;
	TencentExitReceiver exitReceiver;
	private Button backButton;
	Handler handler = new TencentAuthHandler(this);

	/**
	 * 保存access token，之后"APPKEY"非空即视为已绑定
	 */
	final void saveToken() {
	}

	/**
	 * 清除上一步签名请求的参数
	 */
	final void resetState() {
	}

	/**
	 * 向url发送OAuth签名请求：request token之后发送0，access token之后发送2，失败发送其他值
	 */
	final void oauth(String url) {
		handler.sendEmptyMessage(1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (SplashActivity.settings == null) {
			SplashActivity.settings = new PreferenceStore(this);
		}
		if (SplashActivity.settings.getInt("skin") == 0) {
			setContentView(R.layout.tencent_webview);
		} else {
			setContentView(R.layout.wood_tencent_webview);
		}
		CrashHandler.activities.add(this);
		exitReceiver = new TencentExitReceiver(this);
		if (getIntent().getExtras() != null) {
			from = getIntent().getExtras().getString("from");
		}
		webView = (WebView) findViewById(R.id.tencent_webView);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		webView.setWebViewClient(new TencentWebViewClient(this));
		webView.setWebChromeClient(new JsAlertChromeClient(this, this));
		backButton = (Button) findViewById(R.id.btnBack);
		backButton.setOnClickListener(new TencentBackListener(this));
	}

	@Override
	protected void onStart() {
		// 取得request token时显示等待窗口，按任意键返回
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(this, null, getString(R.string.getToken));
		} else {
			progressDialog.show();
		}
		progressDialog.setCancelable(true);
		progressDialog.setOnKeyListener(new TencentKeyListener(this));
		new Thread(this).start();
		super.onStart();
	}

	@Override
	public void run() {
		oauth("https://open.t.qq.com/cgi-bin/request_token");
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
