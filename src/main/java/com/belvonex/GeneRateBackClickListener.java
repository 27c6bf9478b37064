/*
 * Shows the back dialog of GeneRateActivity when its view is clicked; all logic lives in
 * showBackDialog.
 */
package com.belvonex;

import android.view.View;

final class GeneRateBackClickListener implements View.OnClickListener {
	private final GeneRateActivity activity;

	GeneRateBackClickListener(final GeneRateActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(final View view) {
	    activity.showBackDialog();
    }
}
