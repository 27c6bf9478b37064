package com.dradalio.virtualgoods.main;

/**
 * Passes the message to runInBackground of the given TheAdVirtualGoods when run.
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
    this.goods.runInBackground(this.message);
  }
}
