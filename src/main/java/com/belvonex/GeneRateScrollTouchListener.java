/*
 * Links the left and right vertical scroll views: a touch marks the touched one active and the
 * other as follower, records its scroll Y, and moves the follower to match on every event. Lifting
 * the finger also plays the intro animation.
 */
package com.belvonex;

import android.view.MotionEvent;
import android.view.View;

final class GeneRateScrollTouchListener implements View.OnTouchListener {
    private final GeneRateActivity activity;

    GeneRateScrollTouchListener(final GeneRateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(final View scrollView, final MotionEvent event) {
        activity.lastScrollY = scrollView.getScrollY();
        // Ids 1 and 3 choose the pair; any other id keeps the pair from the last touch, while
        // lastScrollY still comes from the touched view.
        if (scrollView.getId() == 1) {
            activity.activeVerticalScroll = activity.leftScrollView;
            activity.followerVerticalScroll = activity.rightScrollView;
        } else if (scrollView.getId() == 3) {
            activity.activeVerticalScroll = activity.rightScrollView;
            activity.followerVerticalScroll = activity.leftScrollView;
        }
        switch (event.getAction()) {

            case MotionEvent.ACTION_UP:
                GeneRateActivity.scrollVertical(activity.lastScrollY,
                        activity.followerVerticalScroll, null,
                        activity.verticalScrollLayout);
                activity.playIntroAnimation();
                break;
            default:
                GeneRateActivity.scrollVertical(activity.lastScrollY,
                        activity.followerVerticalScroll, null,
                        activity.verticalScrollLayout);
        }
        // Unlike the horizontal listener, this one hides the hover view after the follower moves,
        // not before.
        if (activity.hoverIndex < 9999) {
            activity.hideHoverView(9999);
        }
        // do not consume scroll event
        return false;
    }

}
