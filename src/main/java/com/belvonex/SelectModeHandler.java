/*
 * Message handler for SelectModeActivity that keeps a reference to the activity but handles no
 * codes itself. Every message goes to Handler's default handling.
 */
package com.belvonex;

import android.os.Handler;
import android.os.Message;

/**
 * 选择模式界面使用的消息处理器
 * 
 */
final class SelectModeHandler extends Handler {
	final SelectModeActivity	activity;

	/**
	 * 构造函数，传入使用本消息处理器的Activity类
	 * 
	 * @param activity
	 *            使用本消息处理器的Activity类
	 */
	SelectModeHandler( SelectModeActivity activity ) {
		this.activity = activity;
	}

	/**
	 * 实际的消息处理事件，重写自Handler
	 */
	@Override
	public final void handleMessage( Message msg ) {
		super.handleMessage( msg );
	}
}
