/*
 * Handles taps in the layout-style gallery of GeneRateActivity. The last two items pick a vertical
 * or horizontal strip layout, and the rest pick a center layout with the tapped index. Each choice
 * either lays out the current view again or switches to the matching mode, and the gallery is then
 * rebuilt with its selection kept.
 */
package com.belvonex;

import android.view.View;
import android.widget.AdapterView;

final class GeneRateStyleItemClickListener implements AdapterView.OnItemClickListener {
	private final GeneRateActivity activity;

	GeneRateStyleItemClickListener(final GeneRateActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public final void onItemClick(final AdapterView<?> itemParent,
	        final View itemView, final int position, final long itemId) {
		try {
			// Example: tileCount 6 makes item 4 the vertical strip, item 5 the horizontal strip
			// and items 0 to 3 center layouts.
			final int tileCount = ImageUtil.getLayoutTileCount(activity.cellCount);
			// Calls for different kinds of layouting.
			if (position == tileCount - 2) {
				if (activity.viewMode == 1) {
					activity.generateStripLayout(activity.cellCount, 0);
					activity.layoutCells(activity.verticalView,
					        GeneRateActivity.bitmaps, false, null);
				} else {
					activity.showVerticalMode();
				}
			} else if (position == tileCount - 1) {
				if (activity.viewMode == 3) {
					activity.generateStripLayout(activity.cellCount, 1);
					activity.layoutCells(activity.horizontalView,
					        GeneRateActivity.bitmaps, false, null);
				} else {
					activity.showHorizontalMode();
				}
			} else {
				if (activity.viewMode == 2) {
					activity.generateLayout(activity.cellCount, position);
					activity.layoutCells(activity.centerView,
					        GeneRateActivity.bitmaps, false, null);
				} else {
					activity.showCenterMode(position);
				}
			}
			// The selected id is read before setAdapter replaces the adapter and is restored with
			// setSelection afterwards, while frameSelected takes the tapped position.
			final int selected = (int) activity.styleGallery.getSelectedItemId();
			ImageGridAdapter.frameSelected = position;
			activity.styleGallery.setAdapter(new ImageGridAdapter(activity,
			        ImageUtil.getLayoutDrawableIds(GeneRateActivity.bitmaps.
			                size()),
			                1));
			activity.styleGallery
			        .setOnItemClickListener(activity.styleItemListener);
			activity.styleGallery.setSelection(selected);
        } catch (OutOfMemoryError e) {
	        e.printStackTrace();
        } catch (Exception e) {
	        e.printStackTrace();
        }

	}
}
