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
		// Action 0 is ACTION_DOWN; other actions are consumed and ignored.
		if (motionevent.getAction() == 0)
		{
			if (activity.cameraReady)
			{
				activity.rootLayout.removeView(activity.focusIndicator);
				// Focus taps count only inside a band away from the top, bottom and sides (200dp
				// from the top, 220dp from the bottom, x between 60 and 420dp) so toolbar areas do
				// not trigger focus.
				if ((motionevent.getY() < (float)activity.screenHeight - 220F * ScreenMetrics.density) && (motionevent.getY() > 200F * ScreenMetrics.density) && (motionevent.getX() > 60F * ScreenMetrics.density) && (motionevent.getX() < 420F * ScreenMetrics.density))
				{
					activity.centerX = motionevent.getX();
					activity.centerY = motionevent.getY();
					activity.focusIndicator = new FocusView( activity, activity);
					activity.focusIndicator.setTag("focusFailed");
					activity.rootLayout.addView(activity.focusIndicator);
					activity.fadeOutPreview();
					// Despite the name, pictureSizes holds focus modes; autofocus runs only if
					// "auto" is supported.
					if (activity.camera != null && activity.pictureSizes != null && activity.pictureSizes.size() > 0)
					{
						int i = 0;
						int j = activity.pictureSizes.size();
						do
						{
							if (i >= j)
							{
								break;
							}
							String s = (String)activity.pictureSizes.get(i);
							if (s.equals("auto"))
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
				// Any touch before the camera is ready resets it instead of focusing.
				CameraActivity.resetCamera( activity);
			}
		}
		return true;
	}
}
