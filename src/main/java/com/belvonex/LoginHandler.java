/*
 * Turns login message codes into UI work on LoginActivity. Code 403 shows an account error. Code 1
 * checks activity.accessToken and then fails, starts a follow thread, or finishes login. Code 0
 * closes the dialog and finishes login.
 */
package com.belvonex;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 构建微博登录事件用的消息处理器
 * 
 */
final class LoginHandler extends Handler {
	final LoginActivity	activity;

	/**
	 * 构造函数，传入使用本消息处理器的Activity类
	 * 
	 * @param activity
	 *            使用本消息处理器的Activity类
	 */
	LoginHandler( LoginActivity activity ) {
		this.activity = activity;
	}

	/**
	 * 实际的消息处理事件，重写自Handler
	 */
	@Override
	public final void handleMessage( Message msg ) {
		if( msg.what == 403 ) {
			if( activity.progressDialog != null ) {
				activity.progressDialog.dismiss();
			}
			Toast.makeText( activity , activity.getString( R.string.sina_account_error ) , Toast.LENGTH_SHORT ).show();
		} else if( msg.what == 1 ) {
			// A null token on code 1 is reported as an xauth failure, and the dialog closes.
			if( activity.accessToken == null ) {
				if( activity.progressDialog != null ) {
					activity.progressDialog.dismiss();
				}
				Toast.makeText( activity , activity.getString( R.string.sina_xauth_failed ) , Toast.LENGTH_SHORT )
						.show();
			} else {
				activity.saveAccessToken();
				// When followState is 0, the activity runs as a Runnable on a new thread and the
				// dialog stays open; any other value finishes login at once.
				if( activity.followState == 0 ) {
					( new Thread( activity ) ).start();
				} else {
					if( activity.progressDialog != null ) {
						activity.progressDialog.dismiss();
					}
					activity.finishLogin();
				}
			}
		} else if( msg.what == 0 ) {
			if( activity.progressDialog != null ) {
				activity.progressDialog.dismiss();
			}
			activity.finishLogin();
		}
		super.handleMessage( msg );
	}
}
