package com.dradalio.virtualgoods.main;

import android.view.MotionEvent;
import android.view.View;

import com.dradalio.ad.AdColors;
import com.dradalio.tool.ColorUtil;

/**
 * Mirrors FirstTabTouchListener for the owned-items tab, switching to ownerAdapter.
 */
final class SecondTabTouchListener
implements View.OnTouchListener
{
private TheAdVirtualGoods owner;

SecondTabTouchListener(TheAdVirtualGoods paramTheAdPushTouch)
{
  owner = paramTheAdPushTouch;
}

public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
 switch (paramMotionEvent.getAction())	 {
  case MotionEvent.ACTION_DOWN:
   owner.myItemsButton.setBackgroundDrawable(ColorUtil.createGradientDrawable(AdColors.orangeAccent, 16, 64, 1.0F, AdColors.lightGray, true, owner.bottomCornerRadii));
   break;
  case MotionEvent.ACTION_UP:
   owner.ownerMode = true;
   owner.listView.setAdapter(owner.ownerAdapter);
   owner.myItemsButton.setBackgroundDrawable(ColorUtil.createGradientDrawable(AdColors.orangeAccent, 16, 64, 1.0F, AdColors.lightGray, false, owner.bottomCornerRadii));
   owner.allItemsButton.setBackgroundDrawable(ColorUtil.createGradientDrawable(AdColors.lightYellow, 16, 64, 1.0F, AdColors.lightGray, false, owner.topCornerRadii));
   break;
  }
 // Returns false so the view still gets the events itself.
 return false;
}
}
