/*
 * Applies the scene mode named by the clicked view's String tag to the shared Parameters and
 * pushes them to the camera.
 */
package com.belvonex;

import android.view.View;

final class SceneModeClickListener
implements android.view.View.OnClickListener
{
	final CameraActivity activity;
	
	SceneModeClickListener(CameraActivity cameraactivity)
	{
		super();
		activity = cameraactivity;
	}

	@Override
	public final void onClick(View view)
	{
		activity.cameraParameters.setSceneMode((String) view.getTag());
		activity.camera.setParameters(activity.cameraParameters);
	}
}
