package com.dradalio.virtualgoods.main;

/**
 * Shows the message in the confirm dialog of the given TheAdVirtualGoods when run, so it must run
 * on the UI thread.
 */
final class MessageTask implements Runnable
{
  private TheAdVirtualGoods goods;
  private final String message;

  MessageTask(TheAdVirtualGoods goods, String message)
  {
    this.goods = goods;
    this.message = message;
  }

  public final void run()
  {
    TheAdVirtualGoods.showConfirmDialog(this.goods, this.message);
  }
}
