package com.belvonex;

import android.content.DialogInterface;

/**
 * Closes the dialog when its button is pressed.
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {

    final AboutHandler owner;

    DismissDialogListener(AboutHandler about) {
        owner = about;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Skips a null dialog.
        if (dialogInterface != null)
            dialogInterface.dismiss();
    }

}
