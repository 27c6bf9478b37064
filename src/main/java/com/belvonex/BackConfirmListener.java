/*
 * Positive button of the back-confirmation dialog: it starts SelectModeActivity, finishes the
 * ToFilter screen, then ends the process with System.exit(0) once both requests are issued.
 */
package com.belvonex;

import android.content.DialogInterface;
import android.content.Intent;

final class BackConfirmListener implements DialogInterface.OnClickListener{

    final ToFilterClickListener parent;

    BackConfirmListener(ToFilterClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(parent.toFilter,SelectModeActivity.class);
        parent.toFilter.startActivity(intent);
        parent.toFilter.finish();
        System.exit(0);
    }
}
