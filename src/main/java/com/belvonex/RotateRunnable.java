/*
 * Turns the selected cell 2 degrees per run and reposts itself every 100 ms, which is 20 degrees
 * per second, until it is removed from the handler. Each step rebuilds transformMatrix from the
 * cell's scale, angle and offsets, applies it to the cell view and resets it.
 */
package com.belvonex;

final class RotateRunnable implements Runnable {

    final GeneRateActivity activity;

    RotateRunnable(GeneRateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Reposting first schedules the next step before this one's work; removeCallbacks with
        // this runnable ends the loop.
        activity.handler.postDelayed(this, 100L);
        // The angle wraps at 360, so 358 becomes 0.
        activity.cellData.get(GeneRateActivity.selectedIndex)[7] = (activity.cellData
                .get(GeneRateActivity.selectedIndex)[7] + 2.0F) % 360F;
        activity.transformMatrix.postScale(
                activity.cellData.get(GeneRateActivity.selectedIndex)[4],
                activity.cellData.get(GeneRateActivity.selectedIndex)[4]);
        activity.transformMatrix.postRotate(
                activity.cellData.get(GeneRateActivity.selectedIndex)[7],
                activity.cellData.get(GeneRateActivity.selectedIndex)[2]
                        * activity.densityScale / 2.0F,
                activity.cellData.get(GeneRateActivity.selectedIndex)[3]
                        * activity.densityScale / 2.0F);
        activity.transformMatrix.postTranslate(
                activity.densityScale
                        * (-activity.cellData.get(GeneRateActivity.selectedIndex)[5]),
                -activity.cellData.get(GeneRateActivity.selectedIndex)[6]
                        * activity.densityScale);
        activity.cellViews.get(GeneRateActivity.selectedIndex).setMatrixAndScale(
                activity.transformMatrix,
                activity.cellData.get(GeneRateActivity.selectedIndex)[4], true);
        activity.transformMatrix.reset();
    }
}
