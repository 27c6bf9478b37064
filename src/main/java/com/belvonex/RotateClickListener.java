/*
 * Click handler for the rotate button. While a long-press rotation runs, it stops it. Otherwise it
 * turns the selected cell by 90 degrees, rebuilds the shared transformMatrix from the cell's
 * stored scale, angle and offsets, applies the matrix to the cell view and resets it. The first
 * such turn also shows a note.
 */
package com.belvonex;

import android.view.View;
import android.widget.Toast;

final class RotateClickListener implements View.OnClickListener {

    final GeneRateActivity activity;

    RotateClickListener(GeneRateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Only selectedIndex values below 9999 are acted on.
        if (GeneRateActivity.selectedIndex < 9999)
            if (activity.rotating) {
                // Removing the posted rotateRunnable ends the repeating rotation, so this click
                // only stops it and adds no further 90 degrees.
                activity.handler.removeCallbacks(activity.rotateRunnable);
                activity.rotating = false;
            } else {
                // The angle wraps at 360, so 270 becomes 0 rather than 360.
                activity.cellData.get(GeneRateActivity.selectedIndex)[7] = (activity.cellData
                        .get(GeneRateActivity.selectedIndex)[7] + 90F) % 360F;
                // Scale, then rotate about the cell centre in pixels, then translate by the
                // negated offsets in density units; RotateRunnable and ImageGestureListener repeat
                // the same sequence.
                activity.transformMatrix.postScale(activity.cellData
                        .get(GeneRateActivity.selectedIndex)[4],
                        activity.cellData
                                .get(GeneRateActivity.selectedIndex)[4]);
                activity.transformMatrix
                        .postRotate(
                                activity.cellData
                                        .get(GeneRateActivity.selectedIndex)[7],
                                activity.cellData
                                        .get(GeneRateActivity.selectedIndex)[2]
                                        * activity.densityScale / 2.0F,
                                activity.cellData
                                        .get(GeneRateActivity.selectedIndex)[3]
                                        * activity.densityScale / 2.0F);
                activity.transformMatrix.postTranslate(
                        activity.densityScale
                                * (-activity.cellData
                                .get(GeneRateActivity.selectedIndex)[5]),
                        -activity.cellData
                                .get(GeneRateActivity.selectedIndex)[6]
                                * activity.densityScale);
                activity.cellViews
                        .get(GeneRateActivity.selectedIndex).setMatrixAndScale(
                        activity.transformMatrix,
                        activity.cellData
                                .get(GeneRateActivity.selectedIndex)[4], true);
                // Resetting leaves the shared matrix at identity for the next rebuild.
                activity.transformMatrix.reset();
                // The rotation note is shown only while rotationNoteShown is false, and only once.
                if (!activity.rotationNoteShown) {
                    activity.rotationNoteShown = true;
                    Toast.makeText(activity,
                            activity.getString(R.string.image_rotation_note), Toast.LENGTH_LONG)
                            .show();
                }
            }
    }
}
