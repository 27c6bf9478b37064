package com.dradalio.virtualgoods.main;

/**
 * Sets the loading label to "count/itemNum"; it touches a view, so it must run on the UI thread.
 */
final class ProgressUpdater implements Runnable
{
  private TheAdVirtualGoods goods;
  private final int count;

  ProgressUpdater(TheAdVirtualGoods goods, int count)
  {
    this.goods = goods;
    this.count = count;
  }

  public final void run()
  {
	goods.loadingText.setText(String.valueOf(this.count) + "/" + this.goods.itemNum);
  }
}
