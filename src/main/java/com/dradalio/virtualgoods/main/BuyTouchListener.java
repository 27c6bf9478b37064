/*
 * Touch listener for the buy button of TheAdVirtualGoods. Pressing swaps in a pressed gradient
 * background; releasing restores the normal one and asks the owner to post a confirmation dialog
 * for the purchase.
 */
package com.dradalio.virtualgoods.main;

import android.view.MotionEvent;
import android.view.View;

import com.dradalio.ad.AdColors;
import com.dradalio.tool.ColorUtil;

final class BuyTouchListener implements View.OnTouchListener {
	BuyTouchListener(TheAdVirtualGoods virtualGoods) {
		this.owner = virtualGoods;
	}

	@Override
	public final boolean onTouch(View buy, MotionEvent motion) {
		switch (motion.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.owner.buyButton.setBackgroundDrawable(ColorUtil.createGradientDrawable(
					AdColors.orangeAccent, 16, 64, 1.0F,
					AdColors.lightGray, true, this.owner.roundCorners));
			break;
		case MotionEvent.ACTION_UP:
			this.owner.buyButton.setBackgroundDrawable(ColorUtil.createGradientDrawable(
					AdColors.orangeAccent, 16, 64, 1.0F,
					AdColors.lightGray, false, this.owner.roundCorners));
			this.owner.postConfirmDialog("是否购买物品");
			break;
		}
		// Returning false leaves the event to the button's own touch handling.
		return false;
	}

	private TheAdVirtualGoods owner;
}
