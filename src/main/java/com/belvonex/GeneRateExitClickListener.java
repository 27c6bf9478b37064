/*
 * Tears down the generate screen after the exit dialog is confirmed: it recycles and clears both
 * bitmap lists, calls delete on the database when its count is positive, then starts
 * SelectModeActivity, finishes the activity and ends the process.
 */
package com.belvonex;

import android.content.DialogInterface;
import android.content.Intent;

final class GeneRateExitClickListener implements DialogInterface.OnClickListener {

    private final GeneRateActivity activity;

    GeneRateExitClickListener(final GeneRateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Each bitmap is recycled before clear drops the reference; null and already recycled
        // entries are skipped. bitmaps is a static list on GeneRateActivity, not owned by this
        // instance alone.
        for (int i = 0, j = GeneRateActivity.bitmaps.size(); i < j; i++) {
            if (GeneRateActivity.bitmaps.get(i) != null
                    && !GeneRateActivity.bitmaps.get(i).isRecycled()) {
                GeneRateActivity.bitmaps.get(i).recycle();
            }
        }
        GeneRateActivity.bitmaps.clear();
        for (int i = 0, j = activity.shuffledBitmaps.size(); i < j; i++) {
            if (activity.shuffledBitmaps.get(i) != null
                    && !activity.shuffledBitmaps.get(i).isRecycled()) {
                activity.shuffledBitmaps.get(i).recycle();
            }
        }
        activity.shuffledBitmaps.clear();
        // open must come before count and delete, and close follows them.
        activity.database.open();
        if (activity.database.count(null) > 0) {
            activity.database.delete(null);
        }
        activity.database.close();
        final Intent selectIntent = new Intent(activity,
                SelectModeActivity.class);
        activity.startActivity(selectIntent);
        Thread.currentThread().interrupt();
        activity.finish();
        System.exit(0);
    }
}
