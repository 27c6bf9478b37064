/*
 * Keeps the follower horizontal scroll view aligned with the active one, using the views and
 * lastScrollX set by GeneRateHorizontalTouchListener.
 */
package com.belvonex;

final class GeneRateHorizontalScrollRunnable implements Runnable {

    private final GeneRateActivity activity;

    GeneRateHorizontalScrollRunnable(final GeneRateActivity activity) {
        this.activity = activity;
    }

    /**
     * Same as the vertical runnable, on the X axis. lastScrollX records the last position that was
     * seen.
     */
    @Override
    public final void run() {
        // activeHorizontalScroll must be set before run, as GeneRateHorizontalTouchListener does
        // on a touch of the view with id 2 or 4.
        int scrollX = activity.activeHorizontalScroll.getScrollX();
        if (scrollX != activity.lastScrollX) {
            activity.lastScrollX = scrollX;
            GeneRateActivity.scrollHorizontal(scrollX,
                    activity.activeHorizontalScroll,
                    activity.followerHorizontalScroll, activity.horizontalScrollLayout);
        } else {
            GeneRateActivity.scrollHorizontal(scrollX,
                    activity.activeHorizontalScroll,
                    activity.followerHorizontalScroll, activity.horizontalScrollLayout);
        }
    }

}
