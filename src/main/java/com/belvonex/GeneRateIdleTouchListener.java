/*
 * Returns true for every touch, so the view it is set on consumes each event and passes none to
 * its own handling.
 */
package com.belvonex;

import android.view.MotionEvent;
import android.view.View;

final class GeneRateIdleTouchListener implements View.OnTouchListener {

    private final GeneRateActivity activity;

    GeneRateIdleTouchListener(final GeneRateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }

}
