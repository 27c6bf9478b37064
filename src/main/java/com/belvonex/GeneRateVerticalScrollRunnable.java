package com.belvonex;

final class GeneRateVerticalScrollRunnable implements Runnable {

    private final GeneRateActivity activity;

    GeneRateVerticalScrollRunnable(final GeneRateActivity activity) {
        this.activity = activity;
    }

    /**
     * Copies the active scroll position to the follower. lastScrollY is updated only when the
     * position changed, but the sync runs either way.
     */
    @Override
    public final void run() {
        int scrollY = activity.activeVerticalScroll.getScrollY();
        if (scrollY != activity.lastScrollY) {
            activity.lastScrollY = scrollY;
            GeneRateActivity.scrollVertical(scrollY,
                    activity.activeVerticalScroll,
                    activity.followerVerticalScroll, activity.verticalScrollLayout);
        } else {
            GeneRateActivity.scrollVertical(scrollY,
                    activity.activeVerticalScroll,
                    activity.followerVerticalScroll, activity.verticalScrollLayout);
        }

    }

}
