package com.belvonex;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * 转发到微博的后退事件监听器类
 * 
 */
final class KaixinBackKeyListener implements DialogInterface.OnKeyListener {
	/**
	 * activity.from is read when the key arrives, not when the listener is built.
	 */
	final KaixinActivity	activity;

	/**
	 * 构造方法
	 * 
	 * @param activity
	 *            需要添加本事件监听器的Activity
	 */
	KaixinBackKeyListener( KaixinActivity activity ) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey( DialogInterface dialog , int keyCode , KeyEvent event ) {
		// Pressing back closes the dialog and leaves: to the weibo list when from is "setting",
		// otherwise to the share screen. Other keys, and back's release, are left to the dialog.
		if( keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN ) {
			return false;
		}
		if( dialog != null ) {
			dialog.dismiss();
		}
		Intent intent = null;
		// Anything but exactly "setting", null included, goes to the share screen.
		if( activity.from == null || !activity.from.equals( "setting" ) ) {
			intent = new Intent( activity , ShareActivity.class );
		} else {
			intent = new Intent( activity , WeiboListActivity.class );
		}
		// from is forwarded unchanged, even when it is null.
		intent.putExtra( "from" , activity.from );
		activity.startActivity( intent );
		activity.finish();
		// Called right after finish, so the slide replaces the default exit transition.
		activity.overridePendingTransition( android.R.anim.slide_in_left , android.R.anim.slide_out_right );
		// Consumed, so the dialog does not run its own back handling as well.
		return true;
	}
}
