/*
 * Steps the background one slot back in GeneRateActivity: bgNum and sideNum drop by one, the
 * current bitmaps are freed, and a new background at the activity's bitmap size is built and set
 * on the view for the current viewMode. Nothing happens while suppressInput is set.
 */
package com.belvonex;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

final class GeneRateDecrementClickListener implements View.OnClickListener {
    private final GeneRateActivity activity;

    GeneRateDecrementClickListener(final GeneRateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        try {
            if (activity.hoverIndex < 9999) {
                activity.hideHoverView(9999);
            }
            // suppressInput is set by GeneRateDragTouchListener while the drop-down panel is
            // pressed, dragged or left open, so arrow taps are then ignored.
            if (!activity.suppressInput) {
                activity.bgNum--;
                activity.sideNum--;
                // Multiples of 16 are stepped over, so the shading slot never becomes 0. Example:
                // bgNum 17 goes to 16, then 15; bgNum 1 goes to 0, then -1, and Math.abs(-1 % 16)
                // is 1.
                if (activity.bgNum % 16 == 0) {
                    activity.bgNum--;
                }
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
                // sideNum gets no skip; from 0 it goes to -1, which gives border slot Math.abs(-1
                // % 14) = 1.
                activity.backgroundBitmap = activity.
                        makeBackground(activity.bitmapWidth,
                                activity.bitmapHeight,
                                Math.abs(activity.bgNum% 16),
                                Math.abs(activity.sideNum % 14),
                                activity.backgroundBitmap);
                final BitmapDrawable bgDrawable = new BitmapDrawable(
                        activity.backgroundBitmap);
                // A viewMode other than 1, 2 or 3 leaves every view unchanged.
                if (activity.viewMode == 1) {
                    activity.verticalView.setBackgroundDrawable(bgDrawable);
                } else if (activity.viewMode == 2) {
                    activity.centerView.setBackgroundDrawable(bgDrawable);
                } else if (activity.viewMode == 3) {
                    activity.horizontalView.setBackgroundDrawable(bgDrawable);
                }
            }
        } catch (final OutOfMemoryError e) {
            e.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        }

    }
}
