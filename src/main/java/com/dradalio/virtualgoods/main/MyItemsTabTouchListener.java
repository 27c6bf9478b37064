/*
 * Switches the shared list to the owned-items view. Pressing gives the my-items tab a pressed
 * gradient. Releasing sets myItemsShown, puts myItemAdapter on listView and repaints the tabs, so
 * this one is orange and the all-items tab is light yellow.
 */
package com.dradalio.virtualgoods.main;

import android.view.MotionEvent;
import android.view.View;

import com.dradalio.ad.AdColors;
import com.dradalio.tool.ColorUtil;

/**
 * Mirrors AllItemsTabTouchListener for the owned-items tab, switching to myItemAdapter.
 */
final class MyItemsTabTouchListener
implements View.OnTouchListener
{
private TheAdVirtualGoods owner;

MyItemsTabTouchListener(TheAdVirtualGoods goods)
{
  owner = goods;
}

public final boolean onTouch(View view, MotionEvent event) {
 switch (event.getAction())	 {
  case MotionEvent.ACTION_DOWN:
   owner.myItemsButton.setBackgroundDrawable(ColorUtil.createGradientDrawable(AdColors.orangeAccent, 16, 64, 1.0F, AdColors.lightGray, true, owner.rightRoundCorners));
   break;
  case MotionEvent.ACTION_UP:
   owner.myItemsShown = true;
   owner.listView.setAdapter(owner.myItemAdapter);
   owner.myItemsButton.setBackgroundDrawable(ColorUtil.createGradientDrawable(AdColors.orangeAccent, 16, 64, 1.0F, AdColors.lightGray, false, owner.rightRoundCorners));
   owner.allItemsButton.setBackgroundDrawable(ColorUtil.createGradientDrawable(AdColors.lightYellow, 16, 64, 1.0F, AdColors.lightGray, false, owner.leftRoundCorners));
   break;
  }
 // Returning false leaves the event to the view, which must consume ACTION_DOWN for ACTION_UP to
 // reach this listener.
 return false;
}
}
