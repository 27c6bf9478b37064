/*
 * Click listener that hands the button press to the activity's pickFromAlbum, adding no logic of
 * its own.
 */
package com.belvonex;

import android.view.View;

final class GeneRateAlbumClickListener implements View.OnClickListener {

    final GeneRateActivity activity;

    GeneRateAlbumClickListener(GeneRateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.pickFromAlbum();
    }
}
