/*
 * WebView client for the Kaixin authorization page in KaixinActivity. It closes the progress
 * dialog when a page finishes and cancels loads that hit an SSL error. It also watches each
 * navigation: a URL containing oauth_verifier= ends the web step. The verifier is then stored, a
 * progress dialog is shown, and tokens are exchanged on a background thread that reports to
 * activity.handler with 1 or 2.
 */
package com.belvonex;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView的默认监听器类
 * 
 */
final class KaixinWebViewClient extends WebViewClient {
	final KaixinActivity	activity;

	/**
	 * 构造函数，传入使用本监听器的Activity类
	 * 
	 * @param activity
	 *            使用本监听器的Activity类
	 */
	KaixinWebViewClient( KaixinActivity activity ) {
		this.activity = activity;
	}

	/**
	 * 当获取完成事件时
	 */
	@Override
	public final void onPageFinished( WebView view , String url ) {
		if( activity.progressDialog != null ) {
			activity.progressDialog.dismiss();
		}
		super.onPageFinished( view , url );
	}

	/**
	 * 当获取开始事件时
	 */
	@Override
	public final void onPageStarted( WebView view , String url , Bitmap favicon ) {
		super.onPageStarted( view , url , favicon );
	}

	/**
	 * 当SSL协议错误时
	 */
	@Override
	public final void onReceivedSslError( WebView view , SslErrorHandler handler , SslError error ) {
		// Cancelling stops the load instead of continuing past the certificate error.
		handler.cancel(); // 拒绝无效的证书
	}

	/**
	 * 拦截URL加载，从回调地址中获取oauth_verifier
	 */
	@Override
	public final boolean shouldOverrideUrlLoading( WebView view , String url ) {
		if( url.contains( "oauth_verifier=" ) ) {
			// Takes everything after the last '=', so the verifier must be the final parameter;
			// ...&oauth_verifier=123 yields 123.
			activity.verifier = url.substring( url.lastIndexOf( "=" ) + 1 );
			activity.progressDialog = ProgressDialog.show( activity , null ,
					activity.getString( R.string.getVerifier ) );
			activity.configureProgressDialog();
			// The token exchange runs on its own thread, off the UI thread, while the dialog shows;
			// success posts 1, and a false result or an exception posts 2.
			new Thread( new Runnable() {
				public void run() {
					try {
						// 获取Access_Token秘钥
						if( activity.oauthClient.fetchAccessToken( activity , activity.oauthClient.getRequestToken() ,
								activity.oauthClient.getRequestTokenSecret() , activity.verifier ) ) {
							// The token is saved before message 1 is sent, so the screen opened by
							// the handler can find it.
							activity.oauthClient.saveAccessToken( activity );
							activity.handler.sendEmptyMessage( 1 );
						} else {
							activity.handler.sendEmptyMessage( 2 );
						}
					} catch( Exception e ) {
						activity.handler.sendEmptyMessage( 2 );
						e.printStackTrace();
					}
				}
			} ).start();
		} else {
			// Other URLs load in this same WebView, and returning true tells WebView the
			// navigation was handled here.
			view.loadUrl( url );
		}
		return true;
	}
}
