package com.dradalio.ad;

import android.app.Dialog;

public final class DialogHolder
{
  Dialog dialog;
  boolean isShowing;

  /**
   * Clears the flag first. Both dismiss and cancel run whenever a dialog is set.
   */
  public final void dismissDialog()
  {
    this.isShowing = false;
    if (this.dialog != null)
      this.dialog.dismiss();
    if (this.dialog != null)
      this.dialog.cancel();
  }
}
