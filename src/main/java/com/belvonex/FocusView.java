/*
 * Draws the focus bitmap with its top-left 50dp up and left of the activity's centerX and centerY,
 * at density 2 that is 100px each way, and decodes the bitmap once per view.
 */
package com.belvonex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.belvonex.util.ScreenMetrics;

final class FocusView extends View
{
	private Bitmap focusBitmap;
	final CameraActivity activity;
	
	public FocusView(CameraActivity cameraactivity, Context context)
	{
		super(context);
		activity = cameraactivity;
		focusBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.camera_focus);
	}

	@Override
	protected final void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		canvas.drawBitmap(focusBitmap, activity.centerX - 50F * ScreenMetrics.density, activity.centerY - 50F * ScreenMetrics.density, null);
	}
}
