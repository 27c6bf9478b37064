/*
 * Ends the flash button animation. When the slide-back finishes, it shows the image for the
 * current flashOn state and enables the button again. This is the reverse of the pairing used
 * while sliding.
 */
package com.belvonex;

import android.view.animation.Animation;

final class FlashColorAnimationListener implements Animation.AnimationListener
{
	final CameraActivity activity;
	
	FlashColorAnimationListener(CameraActivity cameraactivity)
	{
		super();
		activity = cameraactivity;
	}

	@Override
	public final void onAnimationEnd(Animation animation)
	{
		if (activity.flashOn)
		{
			activity.lightButton.setBackgroundResource(R.drawable.flash_purple_green);
		} else
		{
			activity.lightButton.setBackgroundResource(R.drawable.flash_purple);
		}
		activity.lightButton.setEnabled(true);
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
