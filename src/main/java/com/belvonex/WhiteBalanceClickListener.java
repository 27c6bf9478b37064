/*
 * Applies the white balance named by the clicked view's String tag to the shared Parameters and
 * pushes them to the camera.
 */
package com.belvonex;

import android.view.View;

final class WhiteBalanceClickListener
implements android.view.View.OnClickListener
{
	final CameraActivity activity;
	
	WhiteBalanceClickListener(CameraActivity cameraactivity)
	{
		super();
		activity = cameraactivity;
	}

	@Override
	public final void onClick(View view)
	{
		activity.cameraParameters.setWhiteBalance((String) view.getTag());
		activity.camera.setParameters(activity.cameraParameters);
	}
}
