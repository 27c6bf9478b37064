/*
 * Negative button of the back-confirmation dialog opened from ToFilterClickListener; it dismisses
 * that dialog, which stays in toFilter.backDialog for reuse.
 */
package com.belvonex;

import android.content.DialogInterface;

final class BackCancelListener implements DialogInterface.OnClickListener{

    final ToFilterClickListener parent;

    BackCancelListener(ToFilterClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (parent.toFilter.backDialog!=null) {
            parent.toFilter.backDialog.dismiss();
        }
    }
}
