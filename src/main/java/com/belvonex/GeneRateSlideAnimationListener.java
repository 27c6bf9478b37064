/*
 * Finishes the closing slide of the drop-down panel started by playSlideAnimation in
 * GeneRateActivity.
 */
package com.belvonex;

import android.view.animation.Animation;

final class GeneRateSlideAnimationListener implements
        Animation.AnimationListener {
    private final GeneRateActivity activity;

    GeneRateSlideAnimationListener(final GeneRateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        // The animation is cleared first and topMargin is then pinned to dropDownMargin, so the
        // panel stays at its closed position once the animation is gone.
        activity.dropDownLayout.clearAnimation();
        activity.dropDownParams.topMargin = activity.dropDownMargin;
        activity.dropDownLayout.setLayoutParams(activity.dropDownParams);
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }
}
