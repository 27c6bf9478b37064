/*
 * Touch listener for one goods row of TheAdVirtualGoods. It highlights the row while pressed and
 * restores its normal gradient on release or cancel. On release it also stores the row's index in
 * the owner and switches the owner to state 3.
 */
package com.dradalio.virtualgoods.main;

import android.view.MotionEvent;
import android.view.View;

import com.dradalio.ad.AdColors;
import com.dradalio.tool.ColorUtil;

final class IndexTouchListener implements View.OnTouchListener {
	private final View view;
	/**
	 * Position of the row, given at construction and copied into selectedViewId on release.
	 */
	private final int index;

	IndexTouchListener(TheAdVirtualGoods virtualGoods, View view, int index) {
		this.owner = virtualGoods;
		this.view = view;
		this.index = index;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent motion) {
		switch (motion.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.view.setBackgroundDrawable(ColorUtil.createGradientDrawable(
					AdColors.paleYellow, 128, 16, 0.7F,
					AdColors.white, true, this.owner.squareCorners));
			break;
		case MotionEvent.ACTION_CANCEL:
			this.view.setBackgroundDrawable(ColorUtil.createGradientDrawable(
					AdColors.offWhite, 1, 128, 0.7F,
					AdColors.white, false, this.owner.squareCorners));
			break;
		case MotionEvent.ACTION_UP:
			this.view.setBackgroundDrawable(ColorUtil.createGradientDrawable(
					AdColors.offWhite, 1, 128, 0.7F,
					AdColors.white, false, this.owner.squareCorners));
			// selectedViewId is set before state 3 so the new state can read the chosen row.
			this.owner.selectedViewId = this.index;
			TheAdVirtualGoods.changeState(this.owner, 3);
			break;
		}

		// Consuming every event keeps the later move, up and cancel events coming to this
		// listener.
		return true;
	}

	private TheAdVirtualGoods owner;

}
