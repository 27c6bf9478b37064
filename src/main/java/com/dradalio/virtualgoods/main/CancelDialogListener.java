/*
 * Cancels the dialog it is attached to, for any button pressed.
 */
package com.dradalio.virtualgoods.main;

import android.content.DialogInterface;

final class CancelDialogListener
implements DialogInterface.OnClickListener
{
public final void onClick(DialogInterface dialog, int id)
{
  dialog.cancel();
}
}
