/*
 * Closes the clicked SelectModeActivity dialog and does nothing else, so the activity and the app
 * keep running.
 */
package com.belvonex;

import android.content.DialogInterface;

// Dismisses the dialog.
final class SelectModeExitCancelListener implements DialogInterface.OnClickListener {
    final SelectModeActivity activity;

    SelectModeExitCancelListener(SelectModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
