/*
 * Applies the color effect named by the clicked view's String tag to the shared Parameters and
 * pushes them to the camera.
 */
package com.belvonex;

import android.view.View;

final class ColorEffectClickListener
implements android.view.View.OnClickListener
{
	final CameraActivity activity;
	
	ColorEffectClickListener(CameraActivity cameraactivity)
	{
		super();
		activity = cameraactivity;
	}

	@Override
	public final void onClick(View view)
	{
		activity.cameraParameters.setColorEffect((String) view.getTag());
		activity.camera.setParameters(activity.cameraParameters);
	}
}
