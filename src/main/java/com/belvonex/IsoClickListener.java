/*
 * Sets the raw "iso" parameter to the clicked view's String tag and pushes the shared Parameters
 * to the camera.
 */
package com.belvonex;

import android.view.View;

final class IsoClickListener
implements android.view.View.OnClickListener
{
	final CameraActivity activity;
	
	IsoClickListener(CameraActivity cameraactivity)
	{
		super();
		activity = cameraactivity;
	}

	@Override
	public final void onClick(View view)
	{
		activity.cameraParameters.set("iso", (String) view.getTag());
		activity.camera.setParameters(activity.cameraParameters);
	}
}
