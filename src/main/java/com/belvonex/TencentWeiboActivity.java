package com.belvonex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.belvonex.prefs.PreferenceStore;
import com.belvonex.uncaughtexception.CrashHandler;
import com.belvonex.weibo.WeiboClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 腾讯微博OAuth登录界面：取得request token后在WebView中打开授权页，回调中取得verifier后换取access token。
 */
public class TencentWeiboActivity extends Activity implements Runnable {
	static String consumerKey = "YOUR_TENCENT_APP_KEY";
	static String consumerSecret = "YOUR_TENCENT_APP_SECRET";
	WebView webView;
	String requestToken;
	String verifier;
	String from = null;
	ProgressDialog progressDialog;
	TencentExitReceiver exitReceiver;
	private Button backButton;
	Handler handler = new TencentAuthHandler(this);
	// 签名请求的参数
	private Map<String, String> parameters = new HashMap<String, String>();
	// 上一步得到的令牌和密钥
	private String token;
	private String tokenSecret = "";

	/**
	 * 保存access token，之后"APPKEY"非空即视为已绑定
	 */
	final void saveToken() {
		// sharedPrefs may still be null if this screen starts first, so it is loaded here.
		if (SplashActivity.sharedPrefs == null) {
			SplashActivity.sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		}
		Editor editor = SplashActivity.sharedPrefs.edit();
		editor.putString("APPKEY", token);
		editor.putString("APPSECRET", tokenSecret);
		editor.commit();
	}

	/**
	 * 清除上一步签名请求的参数
	 */
	final void resetState() {
		// Clearing keeps an oauth_callback or oauth_verifier from an earlier pass out of the next
		// signed request.
		parameters.clear();
	}

	/**
	 * 向url发送OAuth签名请求：request token之后发送0，access token之后发送2，失败发送其他值
	 */
	final void oauth(String url) {
		try {
			if (verifier == null) {
				parameters.put("oauth_callback", "app://");
			} else {
				parameters.put("oauth_verifier", verifier);
			}
			Map<String, String> reply = WeiboClient.parseForm(WeiboClient.post(url, parameters, null,
					consumerKey, consumerSecret, requestToken, tokenSecret));
			// Missing keys give null. After the access step, these are the pair that saveToken
			// stores.
			token = reply.get("oauth_token");
			tokenSecret = reply.get("oauth_token_secret");
			if (verifier == null) {
				// The request token then signs the access-token call.
				requestToken = token;
				handler.sendEmptyMessage(0);
			} else {
				handler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, whether network or parse, sends 1 from either step.
			handler.sendEmptyMessage(1);
		}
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
		resetState();
		oauth("https://open.t.qq.com/cgi-bin/request_token");
	}

	@Override
	protected void onPause() {
		// This pairs with the registration in onResume; the receiver is live only while resumed.
		unregisterReceiver(exitReceiver);
		super.onPause();
	}

	@Override
	protected void onResume() {
		registerReceiver(exitReceiver, new IntentFilter(getString(R.string.exit_action)));
		super.onResume();
	}
}
