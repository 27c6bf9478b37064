/*
 * Deletes a captured image when its delete icon is touched. The view's id is the database row id,
 * and its tag is the thumbnail cell to remove. After a successful delete it refreshes the count
 * and recycles the bitmap. It also drops the bitmap from ImageListActivity.selectedImages, hides
 * the bottom bar once none remain and asks scrollHandler to rescroll.
 */
package com.belvonex;

import android.view.MotionEvent;
import android.view.View;

final class CameraThumbnailTouchListener implements View.OnTouchListener
{
	final CameraActivity activity;
	
	CameraThumbnailTouchListener(CameraActivity cameraactivity)
	{
		super();
		activity = cameraactivity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent)
	{
		activity.dbHelper.open();
		if (activity.dbHelper.delete((new StringBuilder("id=")).append(view.getId()).toString()))
		{
			View thumbnailView = (View)view.getTag();
			activity.countText.setText(String.valueOf(activity.dbHelper.count("type='add'")));
			activity.imageLayout.removeView(thumbnailView);
			if (ImageListActivity.selectedImages != null && !ImageListActivity.selectedImages.get(String.valueOf(view.getId())).isRecycled())
			{
				ImageListActivity.selectedImages.get(String.valueOf(view.getId())).recycle();
			}
			ImageListActivity.selectedImages.remove(String.valueOf(view.getId()));
			if (ImageListActivity.selectedImages.size() == 0)
			{
				activity.bottomLayout.setVisibility(View.GONE);
				activity.bottomBarVisible = false;
			}
			activity.scrollHandler.sendEmptyMessage(0);
		}
		// The database is closed whether or not the delete succeeded, and the touch is always
		// consumed.
		activity.dbHelper.close();
		return true;
	}
}
