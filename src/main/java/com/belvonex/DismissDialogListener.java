/*
 * Closes the dialog on any button press; the stored AboutHandler is never read here.
 */
package com.belvonex;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    final AboutHandler owner;

    DismissDialogListener(AboutHandler handler) {
        owner = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A null dialog is ignored.
        if (dialog != null)
            dialog.dismiss();
    }

}
