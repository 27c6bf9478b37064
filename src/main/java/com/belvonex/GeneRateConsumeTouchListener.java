/*
 * Consumes every touch event on the view it is attached to, so none reaches that view's own touch
 * handling.
 */
package com.belvonex;

import android.view.MotionEvent;
import android.view.View;

final class GeneRateConsumeTouchListener implements View.OnTouchListener {

    private final GeneRateActivity activity;

    GeneRateConsumeTouchListener(final GeneRateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }

}
