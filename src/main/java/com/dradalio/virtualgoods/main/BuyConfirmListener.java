/*
 * Starts a purchase when the confirm button is pressed. It shows a spinner dialog (style 0) that
 * the user cannot dismiss, then runs BuyTask on a new thread, and BuyTask cancels the dialog once
 * the server answers.
 */
package com.dradalio.virtualgoods.main;

import android.app.ProgressDialog;
import android.content.DialogInterface;

final class BuyConfirmListener
implements DialogInterface.OnClickListener
{
TheAdVirtualGoods goods;

BuyConfirmListener(TheAdVirtualGoods goods)
{
  this.goods = goods;
}

public final void onClick(DialogInterface dialog, int paramInt)
{
  final ProgressDialog localProgressDialog = new ProgressDialog(goods.context);
  localProgressDialog.setProgressStyle(0);
  localProgressDialog.setMessage("处理中");
  localProgressDialog.setCancelable(false);
  localProgressDialog.show();
  BuyTask Buytask = new BuyTask(this,localProgressDialog);
  new Thread(Buytask).start();
}
}
