/*
 * Dismisses the activity's back dialog when a dialog button is pressed; the null check skips this
 * if backDialog was never set.
 */
package com.belvonex;

import android.content.DialogInterface;

final class GeneRateDialogDismissListener implements DialogInterface.OnClickListener {
	private final GeneRateActivity activity;

	GeneRateDialogDismissListener(final GeneRateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
	    if (activity.backDialog != null) {
	    	activity.backDialog.dismiss();
	    }
    }
}
