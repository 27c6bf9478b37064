/*
 * Dialog button handler for SelectModeActivity that closes the clicked dialog, and does nothing
 * when the dialog argument is null.
 */
package com.belvonex;

import android.content.DialogInterface;

// Dismisses the dialog if there is one.
final class SafeDismissListener implements DialogInterface.OnClickListener {
    final SelectModeActivity activity;

    SafeDismissListener(SelectModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
