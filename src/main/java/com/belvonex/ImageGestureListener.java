/*
 * Handles taps on the selected collage cell, whose state is a float array in cellData at the
 * static selectedIndex. A double tap switches the cell's image between a fitted size and double
 * size. It rebuilds the shared transformMatrix from the stored scale, angle and offsets, pushes
 * the matrix to the cell view and resets it. A confirmed single tap hides the hover view.
 */
package com.belvonex;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ImageGestureListener implements GestureDetector.OnDoubleTapListener {

    final GeneRateActivity activity;

    ImageGestureListener(GeneRateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event) {
        // Nothing changes unless selectedIndex is not 9999 and sameCellSelected is set; the tap is
        // consumed either way.
        if (GeneRateActivity.selectedIndex != 9999 && activity.sameCellSelected)
            try {
                activity.doubleTapCount = activity.doubleTapCount + 1;
                // Entries 2 and 3 times densityScale give the cell size in pixels, truncated to
                // whole numbers.
                float width = (int) (activity.cellData.get(GeneRateActivity.selectedIndex)[2] * activity.densityScale);
                float height = (int) (activity.cellData.get(GeneRateActivity.selectedIndex)[3] * activity.densityScale);
                float scales[] = ImageUtil.computeScaleFactors(GeneRateActivity.bitmaps.get(GeneRateActivity.selectedIndex),
                        (int) width, (int) height);
                // Back to the fitted size when already enlarged, otherwise zoom to double size
                float zoom;
                // Entries 8 and 9 hold scales[1] and scales[2] from the previous double tap, and
                // both must exceed the fitted values by more than a tenth of the cell size; with
                // width 200 and a fitted scales[1] of 200, entry 8 must pass 220.
                if (activity.cellData.get(GeneRateActivity.selectedIndex)[8] > scales[1] + width * 0.1
                        && activity.cellData.get(GeneRateActivity.selectedIndex)[9] > scales[2] + height * 0.1) {
                    zoom = 1.0F;
                } else {
                    zoom = 2.0F;
                }
                scales = ImageUtil.computeScaleFactors(GeneRateActivity.bitmaps.get(GeneRateActivity.selectedIndex),
                        (int) (width * zoom), (int) (zoom * height));
                // Scale, then rotate by entry 7 about the cell centre, then shift by the negated
                // entries 5 and 6 in density units, so the offset applies to the already turned
                // image.
                activity.transformMatrix.postScale(scales[0], scales[0]);
                activity.transformMatrix.postRotate(activity.cellData.get(GeneRateActivity.selectedIndex)[7],
                        width / 2.0F, height / 2.0F);
                activity.transformMatrix.postTranslate(
                        activity.densityScale
                                * (-activity.cellData
                                .get(GeneRateActivity.selectedIndex)[5]),
                        -activity.cellData.get(GeneRateActivity.selectedIndex)[6]
                                * activity.densityScale);
                // Storing the new factors makes the next double tap pick the opposite zoom.
                activity.cellData.get(GeneRateActivity.selectedIndex)[4] = scales[0];
                activity.cellData.get(GeneRateActivity.selectedIndex)[8] = scales[1];
                activity.cellData.get(GeneRateActivity.selectedIndex)[9] = scales[2];
                activity.cellViews.get(GeneRateActivity.selectedIndex)
                        .setMatrixAndScale(activity.transformMatrix, scales[0], true);
                // The matrix is shared with the rotate handlers, so it is cleared for each rebuild
                // to start from identity.
                activity.transformMatrix.reset();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        return true;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent event) {
        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        activity.hideHoverView(GeneRateActivity.selectedIndex);
        return true;
    }
}
