/*
 * Click handler that leaves KaixinActivity. It goes to WeiboListActivity when from is "setting",
 * and to ShareActivity for any other value, null included. It forwards from and finishes the
 * screen.
 */
package com.belvonex;

import android.content.Intent;
import android.view.View;

/**
 * 返回分享或设置页面的点击事件监听器类
 * 
 */
final class KaixinBackListener implements View.OnClickListener {
	final KaixinActivity	activity;

	/**
	 * 构造方法
	 * 
	 * @param activity
	 *            需要添加本事件监听器的Activity
	 */
	KaixinBackListener( KaixinActivity activity ) {
		this.activity = activity;
	}

	@Override
	public final void onClick( View v ) {
		Intent intent = null;
		if( activity.from == null || !activity.from.equals( "setting" ) ) {
			intent = new Intent( activity , ShareActivity.class );
		} else {
			intent = new Intent( activity , WeiboListActivity.class );
		}
		intent.putExtra( "from" , activity.from );
		activity.startActivity( intent );
		activity.finish();
		// Called after finish so the exit uses the slide-in-left and slide-out-right animation
		// pair.
		activity.overridePendingTransition( android.R.anim.slide_in_left , android.R.anim.slide_out_right );
	}

}
