/*
 * Handles a touch on a thumbnail in the selected strip by deleting the database row whose id
 * equals the view's id. On success it updates the count of 'add' rows, removes the thumbnail's
 * layout from the strip, scrolls the strip and recycles and drops the cached bitmap. When none
 * remain it shrinks the bottom area to 66 dp. The database is opened and closed around each touch
 * event, and every event is consumed.
 */
package com.belvonex;

import android.view.MotionEvent;
import android.view.View;

import com.belvonex.util.ScreenMetrics;

final class ThumbnailTouchListener implements android.view.View.OnTouchListener {

    final ImageListActivity activity;

    ThumbnailTouchListener(ImageListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        activity.dbHelper.open();
        if (activity.dbHelper.delete((new StringBuilder("id=")).append(v.getId()).toString())) {
            // The view's tag holds its containing layout, which is what gets removed from the
            // strip.
            View layoutView = (View) v.getTag();
            int count = activity.dbHelper.count("type='add'");
            activity.countText.setText(String.valueOf(count));
            activity.selectedLayout.removeView(layoutView);
            activity.scrollHandler.sendEmptyMessage(1);
            if (ImageListActivity.selectedImages != null
                    && ! ImageListActivity.selectedImages
                    .get(String.valueOf(v.getId())).isRecycled())
                ImageListActivity.selectedImages.get(String
                        .valueOf(v.getId())).recycle();
            ImageListActivity.selectedImages.remove(String.valueOf(v.getId()));
            if (count == 0) {
                activity.bottomParams.height = (int) (ScreenMetrics.density * 66.0F);
                activity.gridParams.bottomMargin = (int) (ScreenMetrics.density * 66.0F);
                activity.bottomLayout.setLayoutParams(activity.bottomParams);
                activity.imageGrid.setLayoutParams(activity.gridParams);
            }
        }
        activity.dbHelper.close();
        return true;
    }
}
