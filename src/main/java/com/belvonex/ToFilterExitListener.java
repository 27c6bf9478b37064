/*
 * Dialog button handler that opens SelectModeActivity, finishes the ToFilter screen, then ends the
 * process with System.exit(0); it works like BackConfirmListener but holds ToFilter directly.
 */
package com.belvonex;

import android.content.DialogInterface;
import android.content.Intent;

final class ToFilterExitListener implements DialogInterface.OnClickListener {

    final ToFilter toFilter;

    ToFilterExitListener(final ToFilter toFilter) {
        this.toFilter = toFilter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(toFilter, SelectModeActivity.class);
        toFilter.startActivity(intent);
        toFilter.finish();
        System.exit(0);
    }
}
