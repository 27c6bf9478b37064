/*
 * Sets exposure compensation from the clicked view's String tag, parsed as an int such as "-2",
 * and pushes the shared Parameters to the camera; a non-numeric tag throws NumberFormatException.
 */
package com.belvonex;

import android.view.View;

final class ExposureClickListener
implements android.view.View.OnClickListener
{
	final CameraActivity activity;
	
	ExposureClickListener(CameraActivity cameraactivity)
	{
		super();
		activity = cameraactivity;
	}

	@Override
	public final void onClick(View view)
	{
		activity.cameraParameters.setExposureCompensation(Integer.parseInt((String) view.getTag()));
		activity.camera.setParameters(activity.cameraParameters);
	}
}
