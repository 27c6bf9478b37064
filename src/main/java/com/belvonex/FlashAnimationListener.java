/*
 * Runs the first half of the flash button animation. When the animation starts, the button shows
 * flash_purple if flash is on or flash_purple_green if off, and is disabled. When it ends, a
 * slide-back animation is attached with flashColorListener, and the flash sound plays if flash is
 * on.
 */
package com.belvonex;

import android.media.MediaPlayer;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.belvonex.util.ScreenMetrics;
import com.belvonex.util.SoundPlayer;

final class FlashAnimationListener implements Animation.AnimationListener
{
	final CameraActivity activity;
	
	FlashAnimationListener(CameraActivity cameraactivity)
	{
		super();
		activity = cameraactivity;
	}

	@Override
	public final void onAnimationEnd(Animation animation)
	{
		// Slides the button back in from 60dp to the left over 500 ms; flashColorListener runs
		// when it lands.
		activity.translateAnimation = new TranslateAnimation(-60F * ScreenMetrics.density, 0.0F, 0.0F, 0.0F);
		activity.translateAnimation.setDuration(500L);
		activity.translateAnimation.setAnimationListener(activity.flashColorListener);
		activity.lightButton.setAnimation(activity.translateAnimation);
		if (activity.flashOn)
		{
			activity.soundPlayer = new SoundPlayer();
			SoundPlayer.play(new MediaPlayer(), R.raw.flash, activity);
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public final void onAnimationStart(Animation animation)
	{
		if (activity.flashOn)
		{
			activity.lightButton.setBackgroundResource(R.drawable.flash_purple);
		} else
		{
			activity.lightButton.setBackgroundResource(R.drawable.flash_purple_green);
		}
		// Disabling blocks further taps until FlashColorAnimationListener re-enables the button
		// when the slide-back ends.
		activity.lightButton.setEnabled(false);
	}
}
