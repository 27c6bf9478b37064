/*
 * Shows the stored message as a toast through the owner's application context each time run is
 * called.
 */
package com.dradalio.virtualgoods.main;

import android.widget.Toast;

final class ToastTask implements Runnable
{
  private TheAdVirtualGoods goods;
  private final String message;

  ToastTask(TheAdVirtualGoods goods, String message)
  {
    this.goods = goods;
    this.message = message;
  }

  public final void run()
  {
    Toast.makeText(goods.getApplicationContext(), this.message, 1000).show();
  }
}
