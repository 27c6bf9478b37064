/*
 * Handles a touch on the preview, acting only on ACTION_DOWN. With the camera ready, it removes
 * the old focus indicator. If the touch lies in the allowed band, it places a new indicator at the
 * touch point, starts its fade and requests autofocus. When the camera is not ready it calls
 * resetCamera instead.
 */
package com.belvonex;

import android.view.MotionEvent;
import android.view.View;

import com.belvonex.util.ScreenMetrics;

final class CameraTouchListener implements View.OnTouchListener
{
	final CameraActivity activity;
	
	CameraTouchListener(CameraActivity cameraactivity)
	{
		super();
		activity = cameraactivity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent)
	{
		// Actions other than ACTION_DOWN are consumed and ignored.
		if (motionevent.getAction() == MotionEvent.ACTION_DOWN)
		{
			if (activity.cameraReady)
			{
				activity.rootLayout.removeView(activity.focusIndicator);
				// The band is in dp scaled by density: y below screenHeight − 220dp and above
				// 200dp, x between 60dp and 420dp; at density 1.5 on an 800px screen, y must lie
				// in (300, 470).
				if ((motionevent.getY() < (float)activity.screenHeight - 220F * ScreenMetrics.density) && (motionevent.getY() > 200F * ScreenMetrics.density) && (motionevent.getX() > 60F * ScreenMetrics.density) && (motionevent.getX() < 420F * ScreenMetrics.density))
				{
					activity.centerX = motionevent.getX();
					activity.centerY = motionevent.getY();
					activity.focusIndicator = new FocusView( activity, activity);
					// The "focusFailed" tag is what AutoFocusListener and PictureTakenCallback
					// look up to decide whether to remove or replace this indicator.
					activity.focusIndicator.setTag("focusFailed");
					activity.rootLayout.addView(activity.focusIndicator);
					activity.fadeFocusIndicator();
					// Autofocus runs only if "auto" is supported.
					if (activity.camera != null && activity.focusModes != null && activity.focusModes.size() > 0)
					{
						int i = 0;
						int count = activity.focusModes.size();
						do
						{
							if (i >= count)
							{
								break;
							}
							String focusMode = activity.focusModes.get(i);
							if (focusMode.equals("auto"))
							{
								activity.camera.autoFocus(null);
								activity.camera.autoFocus(activity.autoFocusCallback);
								break;
							}
							i++;
						} while (true);
					}
				}
			} else
			{
				CameraActivity.resetCamera( activity);
			}
		}
		return true;
	}
}
