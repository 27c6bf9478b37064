/*
 * Confirms leaving the free layout. It recycles each shared piece bitmap, empties the list,
 * deletes the stored rows from the activity's database, opens SelectModeActivity, finishes the
 * activity and ends the process.
 */
package com.belvonex;

import android.content.DialogInterface;
import android.content.Intent;

final class FreeExitListener implements DialogInterface.OnClickListener {
	final FreeActivity activity;
	
	FreeExitListener(FreeActivity act){
		activity = act;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		int count = GeneRateActivity.bitmaps.size();
		for (int i = 0; i < count; i++) {
			if (GeneRateActivity.bitmaps.get(i) != null
					&& !GeneRateActivity.bitmaps.get(i).isRecycled()) {
				GeneRateActivity.bitmaps.get(i).recycle();
			}
		}
		GeneRateActivity.bitmaps.clear();
		activity.database.open();
		// The delete runs only when count reports rows; the open must come before it and the close
		// after.
		if (activity.database.count(null) > 0) {
			activity.database.delete(null);
		}
		activity.database.close();
		Intent intent = new Intent(activity, SelectModeActivity.class);
		activity.startActivity(intent);
		Thread.currentThread().interrupt();
		activity.finish();
		System.exit(0);
	}

}
