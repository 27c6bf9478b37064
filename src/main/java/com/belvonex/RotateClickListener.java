package com.belvonex;

import android.view.View;
import android.widget.Toast;

/**
 * A click rotates the selected cell by 90 degrees, or ends a long-press rotation if one is
 * running.
 */
final class RotateClickListener implements View.OnClickListener {

    final GeneRateActivity activity;

    RotateClickListener(GeneRateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Does nothing unless a cell is selected; 9999 means none.
        if (GeneRateActivity.selectedIndex < 9999)
            if (activity.tipShown) {
                // After a long press the same click ends the repeating rotation instead of adding
                // 90 degrees.
                activity.handler.removeCallbacks(activity.saveRunnable);
                activity.tipShown = false;
            } else {
                ((float[]) activity.cellData.get(GeneRateActivity.selectedIndex))[7] = (((float[]) activity.cellData
                        .get(GeneRateActivity.selectedIndex))[7] + 90F) % 360F;
                // The matrix is rebuilt from the stored scale, angle and offset in the same order
                // as other gestures, because the stored slots are the source of truth.
                activity.transformMatrix.postScale(((float[]) activity.cellData
                        .get(GeneRateActivity.selectedIndex))[4],
                        ((float[]) activity.cellData
                                .get(GeneRateActivity.selectedIndex))[4]);
                activity.transformMatrix
                        .postRotate(
                                ((float[]) activity.cellData
                                        .get(GeneRateActivity.selectedIndex))[7],
                                ((float[]) activity.cellData
                                        .get(GeneRateActivity.selectedIndex))[2]
                                        * activity.densityScale / 2.0F,
                                ((float[]) activity.cellData
                                        .get(GeneRateActivity.selectedIndex))[3]
                                        * activity.densityScale / 2.0F);
                activity.transformMatrix.postTranslate(
                        activity.densityScale
                                * (-((float[]) activity.cellData
                                .get(GeneRateActivity.selectedIndex))[5]),
                        -((float[]) activity.cellData
                                .get(GeneRateActivity.selectedIndex))[6]
                                * activity.densityScale);
                ((PathMaskView) activity.cellViews
                        .get(GeneRateActivity.selectedIndex)).setMatrixAndScale(
                        activity.transformMatrix,
                        ((float[]) activity.cellData
                                .get(GeneRateActivity.selectedIndex))[4], true);
                activity.transformMatrix.reset();
                // The rotation note is shown only while skinChanged is false, and only once.
                if (!activity.skinChanged) {
                    activity.skinChanged = true;
                    Toast.makeText(activity,
                            activity.getString(R.string.image_rotation_note), Toast.LENGTH_LONG)
                            .show();
                }
            }
    }
}
