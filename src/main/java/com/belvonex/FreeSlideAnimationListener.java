package com.belvonex;

import android.view.animation.Animation;

final class FreeSlideAnimationListener implements
        Animation.AnimationListener {
    private final FreeActivity activity;

    FreeSlideAnimationListener(final FreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
    }

    /**
     * When the slide ends, the animation is cleared and topMargin is fixed at baseTopMargin.
     * Without this the layout would snap back to where it was before the animation.
     */
    @Override
    public final void onAnimationEnd(final Animation animation) {
        activity.panelLayout.clearAnimation();
        activity.panelParams.topMargin = activity.baseTopMargin;
        activity.panelLayout.setLayoutParams(activity.panelParams);
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }
}
