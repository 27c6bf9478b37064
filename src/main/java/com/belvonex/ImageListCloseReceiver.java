package com.belvonex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 系统退出事件的广播接收器类，结束当前Activity图片列表
 * 
 */
final class ImageListCloseReceiver extends BroadcastReceiver {
	final ImageListActivity	activity;

	ImageListCloseReceiver( ImageListActivity activity ) {
		this.activity = activity;
	}

	@Override
	public final void onReceive( Context context , Intent intent ) {
		// onPause, which the finishing screen runs, unregisters this receiver.
		activity.finish();
	}

}
