package com.belvonex;

import android.view.View;

/**
 * Opens the album picker for the activity.
 */
final class ActionClickListener implements View.OnClickListener {

    final GeneRateActivity activity;

    ActionClickListener(GeneRateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.pickFromAlbum();
    }
}
