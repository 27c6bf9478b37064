/*
 * Steps the focus indicator's fade as a three-state chain held in activity.fadeState. From 0 it
 * fades in from 0.2 to 1 over 300 ms, and from 1 it fades out to 0 over 300 ms. From 2 it removes
 * the indicator and resets the state to 0.
 */
package com.belvonex;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class FocusAnimationListener implements Animation.AnimationListener
{
	final CameraActivity activity;
	
	FocusAnimationListener(CameraActivity cameraactivity)
	{
		super();
		activity = cameraactivity;
	}

	@Override
	public final void onAnimationEnd(Animation animation)
	{
		try {
			switch (activity.fadeState) {
			case 0: 
				activity.alphaAnimation = new AlphaAnimation(0.2F, 1.0F);
				activity.alphaAnimation.setDuration(300L);
				// The new animation reuses focusFadeListener, so each step's end triggers the next
				// step.
				activity.alphaAnimation.setAnimationListener(activity.focusFadeListener);
				activity.focusIndicator.setAnimation(activity.alphaAnimation);
				activity.fadeState = 1;
				break;

			case 1: 
				activity.alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
				activity.alphaAnimation.setDuration(300L);
				activity.alphaAnimation.setAnimationListener(activity.focusFadeListener);
				activity.focusIndicator.setAnimation(activity.alphaAnimation);
				activity.fadeState = 2;
				break;

			case 2: 
				activity.rootLayout.removeView(activity.focusIndicator);
				activity.fadeState = 0;
				break;
			}
		} catch (Exception exception) {
			// Any exception is printed and swallowed, so the chain stops at that step without
			// reaching the animation caller.
			exception.printStackTrace();
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public final void onAnimationStart(Animation animation)
	{
	}
}
