/*
 * Drives the wall button. While it is pressed it shows a pressed gradient; on release it restores
 * the normal look and opens WebActivity with the owner's wallUrl as the responseURL extra. Every
 * branch repaints owner.winButton rather than the touched view.
 */
package com.dradalio.virtualgoods.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.dradalio.ad.AdColors;
import com.dradalio.ad.WebActivity;
import com.dradalio.tool.ColorUtil;

final class ExchangeButtonTouchListener
implements View.OnTouchListener
{
private TheAdVirtualGoods owner;

ExchangeButtonTouchListener(TheAdVirtualGoods goods)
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
  // A cancelled gesture only restores the look, so no page opens.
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
   // If startActivity throws, the error is printed and the touch goes on normally.
   try {
    owner.context.startActivity(intent);
   }
   catch (Exception e) {
    e.printStackTrace();
   }
  }
  // Returning false leaves the event to the view's own handling as well.
  return false;
}
}
