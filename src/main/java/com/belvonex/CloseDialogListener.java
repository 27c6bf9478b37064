/*
 * Click handler for a SelectModeActivity dialog button that just closes the dialog, whichever
 * button was pressed.
 */
package com.belvonex;

import android.content.DialogInterface;

// Dismisses the dialog.
final class CloseDialogListener implements DialogInterface.OnClickListener {
    final SelectModeActivity activity;

    CloseDialogListener(SelectModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
