/*
 * Turns Kaixin login message codes into UI work on KaixinActivity, on the looper this handler
 * belongs to. Code 0 loads the authorize page for the current request token. Code 1 closes the
 * progress dialog after a successful token exchange and moves on. Code 2 closes the dialog and
 * shows an error toast.
 */
package com.belvonex;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.belvonex.net.StatsReporter;

/**
 * 构建开心网登录事件用的消息处理器
 * 
 */
final class KaixinHandler extends Handler {
	final KaixinActivity	activity;

	/**
	 * 构造函数，传入使用本消息处理器的Activity类
	 * 
	 * @param activity
	 *            使用本消息处理器的Activity类
	 */
	KaixinHandler( KaixinActivity activity ) {
		this.activity = activity;
	}

	/**
	 * 实际的消息处理事件，重写自Handler
	 */
	@Override
	public final void handleMessage( Message msg ) {
		if( msg.what == 0 ) {
			// The authorize URL embeds the request token, so oauthClient must already hold one
			// when 0 is sent; the URL is passed through StatsReporter.serverUrl before loading.
			activity.webView.loadUrl( StatsReporter.serverUrl( "https://api.kaixin001.com/oauth/authorize?oauth_token="
					+ activity.oauthClient.getRequestToken() ) );
		} else if( msg.what == 1 ) {
			if( activity.progressDialog != null ) {
				activity.progressDialog.dismiss();
			}
			Intent intent = null;
			// With a null from, intent stays null and the screen only closes.
			if( activity.from != null ) {
				// A from of "setting" returns to the weibo list; any other value opens
				// SendActivity with from and the platform "kaixin".
				if( activity.from.equals( "setting" ) ) {
					intent = new Intent( activity , WeiboListActivity.class );
				} else {
					intent = new Intent( activity , SendActivity.class );
					intent.putExtra( "from" , activity.from );
					intent.putExtra( "platform" , "kaixin" );
				}
			}
			if( intent != null ) {
				activity.startActivity( intent );
			}
			activity.finish();
		} else if( msg.what == 2 ) {
			if( activity.progressDialog != null ) {
				activity.progressDialog.dismiss();
			}
			Toast.makeText( activity , activity.getString( R.string.tencent_error ) , Toast.LENGTH_SHORT ).show();
		}
		// Codes other than 0, 1 and 2 reach only the default handling.
		super.handleMessage( msg );
	}
}
