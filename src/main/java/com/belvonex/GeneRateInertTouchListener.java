/*
 * Consumes all touch events on its view by returning true, so that view's own touch handling never
 * runs.
 */
package com.belvonex;

import android.view.MotionEvent;
import android.view.View;

final class GeneRateInertTouchListener implements View.OnTouchListener {

    private final GeneRateActivity activity;

    GeneRateInertTouchListener(final GeneRateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }

}
