/*
 * Links the top and bottom horizontal scroll views: a touch marks the touched one active and the
 * other as follower, and the follower is moved to the touched view's scroll X on every event.
 * Lifting the finger also plays the outro animation.
 */
package com.belvonex;

import android.view.MotionEvent;
import android.view.View;

final class GeneRateHorizontalTouchListener implements View.OnTouchListener {
    private final GeneRateActivity activity;

    GeneRateHorizontalTouchListener(final GeneRateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(final View scrollView, final MotionEvent event) {
        if (activity.hoverIndex < 9999) {
            activity.hideHoverView(9999);
        }
        // lastScrollX is read from the touched view before the pair is chosen, so both switch
        // branches align the follower to it.
        activity.lastScrollX = scrollView.getScrollX();
        // Only ids 2 and 4 switch the pair; a touch on a view with another id keeps the previous
        // active and follower.
        if (scrollView.getId() == 2) {
            activity.activeHorizontalScroll = activity.topScrollView;
            activity.followerHorizontalScroll = activity.bottomScrollView;
        } else if (scrollView.getId() == 4) {
            activity.activeHorizontalScroll = activity.bottomScrollView;
            activity.followerHorizontalScroll = activity.topScrollView;
        }
        switch (event.getAction()) {
        
            case MotionEvent.ACTION_UP:
                GeneRateActivity.scrollHorizontal(activity.lastScrollX,
                        activity.followerHorizontalScroll, null,
                        activity.horizontalScrollLayout);
                activity.playOutroAnimation();
                break;
            default:
                GeneRateActivity.scrollHorizontal(activity.lastScrollX,
                        activity.followerHorizontalScroll, null,
                        activity.horizontalScrollLayout);
        }
     // do not consume scroll event
        return false;
    }
}
