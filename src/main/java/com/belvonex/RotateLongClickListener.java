/*
 * A long press starts continuous rotation of the selected cell when selectedIndex is below 9999.
 */
package com.belvonex;

import android.view.View;

final class RotateLongClickListener implements android.view.View.OnLongClickListener {

    final GeneRateActivity activity;

    RotateLongClickListener(GeneRateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
        if (GeneRateActivity.selectedIndex < 9999) {
            activity.handler.post(activity.rotateRunnable);
            activity.rotating = true;
        }
        // Returning false leaves the long press unconsumed, so lifting the finger also delivers a
        // click, which sees rotating set and stops the rotation.
        return false;
    }
}
