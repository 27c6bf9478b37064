/*
 * Handles the wall button the same way ExchangeButtonTouchListener does. A press repaints
 * owner.winButton with the pressed gradient, and a release restores it and starts WebActivity with
 * owner.wallUrl under the responseURL key.
 */
package com.dradalio.virtualgoods.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.dradalio.ad.AdColors;
import com.dradalio.ad.WebActivity;
import com.dradalio.tool.ColorUtil;

final class WebButtonTouchListener
implements View.OnTouchListener
{
private TheAdVirtualGoods owner;

WebButtonTouchListener(TheAdVirtualGoods goods)
{
  owner = goods;
}

public final boolean onTouch(View view, MotionEvent event)
{
  switch (event.getAction())
  {
  case MotionEvent.ACTION_DOWN:
   owner.winButton.setBackgroundDrawable(ColorUtil.createGradientDrawable(AdColors.orangeAccent, 16, 64, 1.0F, AdColors.lightGray, true, owner.roundCorners));
   break;
  // On a cancelled gesture the button is only repainted and nothing is opened.
  case MotionEvent.ACTION_CANCEL:
   owner.winButton.setBackgroundDrawable(ColorUtil.createGradientDrawable(AdColors.orangeAccent, 16, 64, 1.0F, AdColors.lightGray, false, owner.roundCorners));
   break;
  case MotionEvent.ACTION_UP:
   owner.winButton.setBackgroundDrawable(ColorUtil.createGradientDrawable(AdColors.orangeAccent, 16, 64, 1.0F, AdColors.lightGray, false, owner.roundCorners));
   Intent intent = new Intent();
   intent.setPackage(null);
   intent.setClass(owner.context, WebActivity.class);
   Bundle bundle = new Bundle();
   bundle.putString("responseURL", owner.wallUrl);
   intent.putExtras(bundle);
   // An exception from startActivity is printed and otherwise ignored.
   try {
    owner.context.startActivity(intent);
   }
   catch (Exception e) {
    e.printStackTrace();
   }
  }
  // The event is left unconsumed, so the view's own handling still runs.
  return false;
}
}
