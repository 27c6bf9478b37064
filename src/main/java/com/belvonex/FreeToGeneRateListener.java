/*
 * Click listener that returns to GeneRateActivity and finishes FreeActivity. The shared bitmaps
 * list is left for that screen.
 */
package com.belvonex;

import android.content.Intent;
import android.view.View;

final class FreeToGeneRateListener implements View.OnClickListener {
	
	final FreeActivity activity;
	
	FreeToGeneRateListener(FreeActivity act){
		activity = act;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, GeneRateActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

}
