/*
 * Click listener that forwards the button press to the activity's captureCamera, adding no logic
 * of its own.
 */
package com.belvonex;

import android.view.View;

final class GeneRateCameraClickListener implements View.OnClickListener {

    final GeneRateActivity activity;

    GeneRateCameraClickListener(GeneRateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.captureCamera();
    }
}
