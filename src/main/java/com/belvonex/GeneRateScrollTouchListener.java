package com.belvonex;

import android.view.MotionEvent;
import android.view.View;

final class GeneRateScrollTouchListener implements View.OnTouchListener {
    private final GeneRateActivity activity;

    GeneRateScrollTouchListener(final GeneRateActivity activity) {
        this.activity = activity;
    }

    /**
     * The scroll views with ids 1 and 3 are a pair. Whichever one is touched becomes the active
     * one and the other becomes the follower.
     */
    @Override
    public final boolean onTouch(final View scrollView, final MotionEvent event) {
        activity.tapCount = scrollView.getScrollY();
        if (scrollView.getId() == 1) {
            activity.activeVerticalScroll = activity.verticalScrollOne;
            activity.activeVerticalScrollTwo = activity.verticalScrollTwo;
        } else if (scrollView.getId() == 3) {
            activity.activeVerticalScroll = activity.verticalScrollTwo;
            activity.activeVerticalScrollTwo = activity.verticalScrollOne;
        }
        switch (event.getAction()) {

            // Only lifting the finger starts the intro animation. Every other action just keeps
            // the follower in sync.
            case MotionEvent.ACTION_UP:
                GeneRateActivity.scrollVertical(activity.tapCount,
                        activity.activeVerticalScrollTwo, null,
                        activity.scrollLayoutOne);
                activity.playIntroAnimation();
                break;
            default:
                GeneRateActivity.scrollVertical(activity.tapCount,
                        activity.activeVerticalScrollTwo, null,
                        activity.scrollLayoutOne);
        }
        // 9999 means no hover view is shown; any smaller index is hidden whenever a touch arrives.
        if (activity.hoverIndex < 9999) {
            activity.hideHoverView(9999);
        }
        // do not consume scroll event
        return false;
    }

}
