package com.belvonex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收到广播后关闭本Activity的接收器
 */
final class FinishReceiver extends BroadcastReceiver {

	final CameraActivity activity;
	
	
	
	FinishReceiver(CameraActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// onPause, which the finishing screen runs, unregisters this receiver.
		activity.finish();
	}

}
