/*
 * Leaves the camera screen on any key press in one of its dialogs. It dismisses the dialog, frees
 * the images and the camera, and opens SelectModeActivity. It then clears cached state and
 * finishes with a slide transition.
 */
package com.belvonex;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

final class CameraDialogKeyListener implements DialogInterface.OnKeyListener
{
	final CameraActivity activity;
	
	CameraDialogKeyListener(CameraActivity cameraactivity)
	{
		super();
		activity = cameraactivity;
	}

	@Override
	public final boolean onKey(DialogInterface dialoginterface, int keyCode, KeyEvent keyevent)
	{
		if (dialoginterface != null)
		{
			dialoginterface.dismiss();
		}
		activity.releaseImages();
		if (activity.camera != null)
		{
			activity.camera.stopPreview();
			activity.camera.release();
			activity.camera = null;
		}
		Intent intent = new Intent(activity, SelectModeActivity.class);
		activity.startActivity(intent);
		activity.bitmapOptions = null;
		CameraActivity.clearCameraState(activity);
		activity.focusIndicator = null;
		activity.previewMatrix = null;
		activity.finish();
		activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		// Returning true consumes every key, so the dialog never handles a key itself.
		return true;
	}
}
