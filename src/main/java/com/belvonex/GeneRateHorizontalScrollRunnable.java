package com.belvonex;

final class GeneRateHorizontalScrollRunnable implements Runnable {

    private final GeneRateActivity activity;

    GeneRateHorizontalScrollRunnable(final GeneRateActivity activity) {
        this.activity = activity;
    }

    /**
     * Same as the vertical runnable, on the X axis. spareCount records the last position that was
     * seen.
     */
    @Override
    public final void run() {
        int spare = activity.activeHorizontalScroll.getScrollX();
        // Both branches call scrollHorizontal, so the follower is resynced even when the position
        // has not changed.
        if (spare != activity.spareCount) {
            activity.spareCount = spare;
            GeneRateActivity.scrollHorizontal(spare,
                    activity.activeHorizontalScroll,
                    activity.activeHorizontalScrollTwo, activity.scrollLayoutTwo);
        } else {
            GeneRateActivity.scrollHorizontal(spare,
                    activity.activeHorizontalScroll,
                    activity.activeHorizontalScrollTwo, activity.scrollLayoutTwo);
        }
    }

}
