/*
 * Drags FreeActivity's sliding panel by its top margin and settles it open or closed on release.
 * On down, the border and shading galleries are refilled if the panel is not fully open. On move,
 * the panel tracks the finger within limits. On up, the panel either animates back to
 * baseTopMargin or snaps to the open margin, which is baseTopMargin plus 360 scaled pixels.
 * inputLocked stays true while the panel is open or moving and is cleared only when it closes.
 */
package com.belvonex;

import android.view.MotionEvent;
import android.view.View;

final class FreeTouchListener implements View.OnTouchListener {
	
	final FreeActivity activity;
	
	FreeTouchListener(FreeActivity act){
		activity = act;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:

			// panel not fully opened yet: refill the border and shading galleries
			if (activity.panelParams.topMargin != (int) (activity.baseTopMargin + activity.scaleY * 360)) {

				// Border and shading indices wrap modulo 14 and 16, and abs keeps them
				// non-negative once the counters drop below zero. Example: sideNum -3 gives -3 %
				// 14 = -3, so index 3.
				ImageGridAdapter.borderSelected = Math
						.abs(activity.sideNum % 14);
				activity.sideGallery
						.setAdapter(new ImageGridAdapter(
								activity,
								ImageUtil.getSideDrawableIds(),
								2));
				activity.sideGallery.setOnItemClickListener(activity.sideItemListener);
				activity.sideGallery.setSelection(Math.abs(activity.sideNum % 14));

				ImageGridAdapter.customSelected = Math.abs(activity.bgNum % 16);
				activity.bgGallery
						.setAdapter(new ImageGridAdapter(
								activity,
								ImageUtil
										.getShadingDrawableIds(),
								3));
				activity.bgGallery.setOnItemClickListener(activity.bgItemListener);
				// Index 1 is shown at gallery position 0; the prev and next buttons skip index 0,
				// so it never comes from them.
				if (Math.abs(activity.bgNum % 16) == 1) {
					activity.bgGallery.setSelection(0);
				} else {
					activity.bgGallery.setSelection(Math.abs(activity.bgNum % 16));
				}

			}
			activity.inputLocked = true;
			break;

		case MotionEvent.ACTION_UP:

			// Released while closed and pulled above minus 411 scaled pixels: at or beyond
			// baseTopMargin plus 3 scaled pixels the panel animates closed; otherwise it snaps
			// open.
			if (activity.panelParams.topMargin < -(int) (activity.scaleY * 411) && !activity.panelExpanded) {
				if (!(activity.panelParams.topMargin < activity.baseTopMargin + 3 * activity.scaleY)) {
					activity.inputLocked = false;
					activity.panelExpanded = false;
					activity.animatePanel(activity.baseTopMargin - activity.panelParams.topMargin);

				} else {
					activity.panelParams.topMargin = (int) (activity.baseTopMargin + activity.scaleY * 360);
					activity.panelLayout.setLayoutParams(activity.panelParams);
					activity.inputLocked = true;
					activity.panelExpanded = true;
				}
			} else if (activity.panelParams.topMargin <= (int) (activity.baseTopMargin + activity.scaleY * 360)
					&& activity.panelExpanded) {
				activity.inputLocked = false;
				activity.panelExpanded = false;
				activity.animatePanel(activity.baseTopMargin - activity.panelParams.topMargin);

			} else {
				activity.panelParams.topMargin = (int) (activity.baseTopMargin + activity.scaleY * 360);
				activity.panelLayout.setLayoutParams(activity.panelParams);
				activity.inputLocked = true;
				activity.panelExpanded = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			activity.inputLocked = true;
			int current_top_margin;
			// The new margin follows the finger's raw y, measured from the top bar's bottom edge,
			// minus the grab offset.
			current_top_margin = (int) (activity.baseTopMargin + event.getRawY()
					- activity.topBar.getBottom() - activity.touchOffset);
			
			// Only margins strictly between baseTopMargin and 0 are applied, capped at the open
			// margin; other values leave the panel where it is.
			if (current_top_margin < 0 && current_top_margin > activity.baseTopMargin) {
				if(current_top_margin > activity.baseTopMargin + activity.scaleY*360){
					current_top_margin = (int) (activity.baseTopMargin+activity.scaleY*360);
				}
				activity.panelParams.topMargin = current_top_margin;
				activity.panelLayout.setLayoutParams(activity.panelParams);
			} 

			break;

		default:
			break;
		}
		// Every touch event is consumed.
		return true;
	}

}
