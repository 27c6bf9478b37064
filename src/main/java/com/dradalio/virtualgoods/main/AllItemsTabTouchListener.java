/*
 * Switches the shared list to the all-items view. Pressing gives the all-items button a pressed
 * gradient. Releasing clears myItemsShown, sets itemAdapter on listView and repaints both tabs, so
 * the selected tab is orange and the other is light yellow.
 */
package com.dradalio.virtualgoods.main;

import android.view.MotionEvent;
import android.view.View;

import com.dradalio.ad.AdColors;
import com.dradalio.tool.ColorUtil;

final class AllItemsTabTouchListener
implements View.OnTouchListener
{
private TheAdVirtualGoods owner;

AllItemsTabTouchListener(TheAdVirtualGoods goods)
{
  owner = goods;
}

public final boolean onTouch(View view, MotionEvent event) {
 switch (event.getAction())	 {
  case MotionEvent.ACTION_DOWN:
   owner.allItemsButton.setBackgroundDrawable(ColorUtil.createGradientDrawable(AdColors.orangeAccent, 16, 64, 1.0F, AdColors.lightGray, true, owner.leftRoundCorners));
   break;
  case MotionEvent.ACTION_UP:
   owner.myItemsShown = false;
   owner.listView.setAdapter(owner.itemAdapter);
   owner.allItemsButton.setBackgroundDrawable(ColorUtil.createGradientDrawable(AdColors.orangeAccent, 16, 64, 1.0F, AdColors.lightGray, false, owner.leftRoundCorners));
   owner.myItemsButton.setBackgroundDrawable(ColorUtil.createGradientDrawable(AdColors.lightYellow, 16, 64, 1.0F, AdColors.lightGray, false, owner.rightRoundCorners));
   break;
  }
 // Returning false lets the view handle the event too, so ACTION_UP reaches this listener only if
 // that handling consumes ACTION_DOWN.
 return false;
}
}
