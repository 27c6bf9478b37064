/*
 * Handles taps in the border gallery of GeneRateActivity: the tapped index becomes sideNum, a new
 * background is built at the activity's bitmap size from the shading and border slots, it is set
 * on the view picked by viewMode, and the gallery is rebuilt with the tap highlighted.
 */
package com.belvonex;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;

final class GeneRateSideItemClickListener implements AdapterView.OnItemClickListener {
	private final GeneRateActivity activity;

	GeneRateSideItemClickListener(final GeneRateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> itemParent,
	        final View itemView, final int position,
	        final long itemId) {
		try {
			activity.sideNum = position;
			if (activity.backgroundBitmap != null
			        && !activity.backgroundBitmap.isRecycled()) {
				// When bgNum % 16 is 0 both bitmaps are kept, so makeBackground below receives the
				// live sourceBitmap.
				if (activity.bgNum % 16 != 0) {
					activity.backgroundBitmap.recycle();
					activity.backgroundBitmap = null;
				}
			}
			if (activity.sourceBitmap != null
			        && !activity.sourceBitmap.isRecycled()) {
				if (activity.bgNum % 16 != 0) {
					activity.sourceBitmap.recycle();
					activity.clearBitmap();
				}
			}
			// Example: bgNum 33 and position 4 give shading slot 1 and border slot 4.
			activity.backgroundBitmap = activity.makeBackground(
			        activity.bitmapWidth,
			        activity.bitmapHeight,
			        Math.abs(activity.bgNum % 16),
			        Math.abs(activity.sideNum % 14),
			        activity.sourceBitmap);
			final BitmapDrawable bgDrawable = new BitmapDrawable(
			        activity.backgroundBitmap);
			if (activity.viewMode == 1) {
				activity.verticalView.setBackgroundDrawable(bgDrawable);
			} else if (activity.viewMode == 2) {
				activity.centerView.setBackgroundDrawable(bgDrawable);
			} else if (activity.viewMode == 3) {
				activity.horizontalView.setBackgroundDrawable(bgDrawable);
			}
			// The static borderSelected is set before the adapter is created, and setSelection
			// then scrolls the gallery to the tapped item.
			ImageGridAdapter.borderSelected = position;
			activity.sideGallery.setAdapter(new ImageGridAdapter(activity,
			        ImageUtil.getSideDrawableIds(),
			        2));
			// The border gallery needs sideItemListener attached again after each new adapter.
			activity.sideGallery.setOnItemClickListener(activity.sideItemListener);
			activity.sideGallery.setSelection(position);
        } catch (OutOfMemoryError e) {
	        e.printStackTrace();
        } catch (Exception e) {
	        e.printStackTrace();
        }
	}
}
