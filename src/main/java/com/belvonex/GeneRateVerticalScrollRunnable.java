package com.belvonex;

final class GeneRateVerticalScrollRunnable implements Runnable {

    private final GeneRateActivity activity;

    GeneRateVerticalScrollRunnable(final GeneRateActivity activity) {
        this.activity = activity;
    }

    /**
     * Copies the active scroll position to the follower. tapCount is updated only when the
     * position changed, but the sync runs either way.
     */
    @Override
    public final void run() {
        int tap = activity.activeVerticalScroll.getScrollY();
        if (tap != activity.tapCount) {
            activity.tapCount = tap;
            GeneRateActivity.scrollVertical(tap,
                    activity.activeVerticalScroll,
                    activity.activeVerticalScrollTwo, activity.scrollLayoutOne);
        } else {
            GeneRateActivity.scrollVertical(tap,
                    activity.activeVerticalScroll,
                    activity.activeVerticalScrollTwo, activity.scrollLayoutOne);
        }

    }

}
