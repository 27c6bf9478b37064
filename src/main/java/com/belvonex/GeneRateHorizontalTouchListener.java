package com.belvonex;

import android.view.MotionEvent;
import android.view.View;

final class GeneRateHorizontalTouchListener implements View.OnTouchListener {
    private final GeneRateActivity activity;

    GeneRateHorizontalTouchListener(final GeneRateActivity activity) {
        this.activity = activity;
    }

    /**
     * Horizontal counterpart of the vertical scroll listener: ids 2 and 4 are a pair, and the
     * touched one drives the other.
     */
    @Override
    public final boolean onTouch(final View scrollView, final MotionEvent event) {
        if (activity.hoverIndex < 9999) {
            activity.hideHoverView(9999);
        }
        activity.spareCount = scrollView.getScrollX();
        if (scrollView.getId() == 2) {
            activity.activeHorizontalScroll = activity.horizontalScrollOne;
            activity.activeHorizontalScrollTwo = activity.horizontalScrollTwo;
        } else if (scrollView.getId() == 4) {
            activity.activeHorizontalScroll = activity.horizontalScrollTwo;
            activity.activeHorizontalScrollTwo = activity.horizontalScrollOne;
        }
        switch (event.getAction()) {
        
            // Lifting the finger plays the outro animation after the final sync.
            case MotionEvent.ACTION_UP:
                GeneRateActivity.scrollHorizontal(activity.spareCount,
                        activity.activeHorizontalScrollTwo, null,
                        activity.scrollLayoutTwo);
                activity.playOutroAnimation();
                break;
            default:
                GeneRateActivity.scrollHorizontal(activity.spareCount,
                        activity.activeHorizontalScrollTwo, null,
                        activity.scrollLayoutTwo);
        }
     // do not consume scroll event
        return false;
    }
}
