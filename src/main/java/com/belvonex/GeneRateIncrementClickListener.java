/*
 * Steps the background one slot forward in GeneRateActivity: bgNum and sideNum rise by one, the
 * current bitmaps are freed, and a new background at bitmapWidth by bitmapHeight is built and set
 * on the view chosen by viewMode. Nothing happens while suppressInput is set.
 */
package com.belvonex;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

final class GeneRateIncrementClickListener implements View.OnClickListener {
    private final GeneRateActivity activity;

    GeneRateIncrementClickListener(final GeneRateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        try {
            if (activity.hoverIndex < 9999) {
                activity.hideHoverView(9999);
            }
            if (!activity.suppressInput) {
                activity.bgNum++;
                activity.sideNum++;
                // Multiples of 16 are skipped, so shading slot 0 is never reached. Example: bgNum
                // 15 goes to 16, then 17, and Math.abs(17 % 16) is 1; from -1 it goes to 0, then
                // 1.
                if (activity.bgNum % 16 == 0) {
                    activity.bgNum++;
                }
                // The old bitmaps are recycled before makeBackground runs, so its last argument is
                // null unless the field held an already recycled bitmap.
                if (activity.backgroundBitmap != null
                        && !activity.backgroundBitmap.isRecycled()) {
                    activity.backgroundBitmap.recycle();
                    activity.backgroundBitmap = null;
                }
                if (activity.sourceBitmap != null
                        && !activity.sourceBitmap.isRecycled()) {
                    activity.sourceBitmap.recycle();
                    activity.clearBitmap();
                }
                activity.backgroundBitmap = activity.
                        makeBackground(activity.bitmapWidth,
                                activity.bitmapHeight,
                                Math.abs(activity.bgNum% 16),
                                Math.abs(activity.sideNum % 14),
                                activity.backgroundBitmap);
                final BitmapDrawable bgDrawable = new BitmapDrawable(
                        activity.backgroundBitmap);
                if (activity.viewMode == 1) {
                    activity.verticalView.setBackgroundDrawable(bgDrawable);
                } else if (activity.viewMode == 2) {
                    activity.centerView.setBackgroundDrawable(bgDrawable);
                } else if (activity.viewMode == 3) {
                    activity.horizontalView.setBackgroundDrawable(bgDrawable);
                }
            }
        } catch (final OutOfMemoryError e) {
            // After an out-of-memory error, bgNum and sideNum keep their new values even though no
            // new background is shown.
            e.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        }

    }
}
