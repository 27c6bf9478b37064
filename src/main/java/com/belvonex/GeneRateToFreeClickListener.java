/*
 * Switches to free mode: starts FreeActivity and finishes the current GeneRateActivity so it does
 * not remain behind the new screen.
 */
package com.belvonex;

import android.content.Intent;
import android.view.View;

final class GeneRateToFreeClickListener implements View.OnClickListener {
	private final GeneRateActivity activity;

	GeneRateToFreeClickListener(final GeneRateActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(final View view) {
	    final Intent intent = new Intent(activity, FreeActivity.class);
	    activity.startActivity(intent);
	    activity.finish();
	    // do modes switched to Free mode.
    }
}
