/*
 * Dialog button handler that dismisses toFilter.backDialog when it exists; the dialog object is
 * kept, so the back button can show it again.
 */
package com.belvonex;

import android.content.DialogInterface;

final class ToFilterDialogDismissListener implements DialogInterface.OnClickListener{
    final ToFilter toFilter;

    ToFilterDialogDismissListener(final ToFilter toFilter){
        this.toFilter = toFilter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (toFilter.backDialog!=null) {
            toFilter.backDialog.dismiss();
        }
    }
}
