/*
 * Scrolls the footer strip to its right end on any message: x = imageLayout width − screen width,
 * clamped at 0, so a 900 strip on a 480 screen scrolls to 420.
 */
package com.belvonex;

import android.os.Handler;
import android.os.Message;

import com.belvonex.util.ScreenMetrics;

final class CameraScrollHandler extends Handler
{
    final CameraActivity activity;
	
	CameraScrollHandler(CameraActivity cameraactivity)
	{
		super();
		activity = cameraactivity;
	}

@Override
public final void handleMessage(Message message)
{
    int scrollToX = -ScreenMetrics.screenWidth + activity.imageLayout.getWidth();
    if(scrollToX < 0)
        scrollToX = 0;
    activity.footScrollView.smoothScrollTo(scrollToX, 0);
}
}
