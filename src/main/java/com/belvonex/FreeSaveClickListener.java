/*
 * Saves the composed free layout as a JPEG at quality 95 and, on success, opens ShareActivity with
 * from set to free. It needs mounted external storage and at least one piece bitmap; otherwise it
 * shows a toast. The pintukey setting picks the second composeImage argument: 0 passes false, and
 * any other value passes true.
 */
package com.belvonex;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

final class FreeSaveClickListener implements View.OnClickListener {

	final FreeActivity activity;

	FreeSaveClickListener(FreeActivity act) {
		activity = act;
	}

	@Override
	public final void onClick(View v) {
		boolean saved = false;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {

			// An empty bitmap list means there is nothing to compose, so the user gets a toast
			// instead.
			if (GeneRateActivity.bitmaps.size() == 0) {
				Toast.makeText(activity,
						activity.getString(R.string.image_constraint_recover),
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					if (SplashActivity.settings.getInt("pintukey") == 0) {
						saved = ImageUtil
								.saveBitmap(
										"/sdcard/相格/",
										"xiangge.jpg",
										activity.composeImage(
												GeneRateActivity.bitmaps,
												false,
												activity.pieceData,
												activity.pieceMatrix,
												activity.scale,
												activity.bgBitmap,
												activity.database),
										95, "jpg");
					} else {
						saved = ImageUtil
								.saveBitmap(
										"/sdcard/相格/",
										"xiangge.jpg",
										activity.composeImage(
												GeneRateActivity.bitmaps,
												true,
												activity.pieceData,
												activity.pieceMatrix,
												activity.scale,
												activity.bgBitmap,
												activity.database),
										95, "jpg");
					}
					if (saved) {

						Intent intent = new Intent(activity,
								ShareActivity.class);
						intent.putExtra("from", "free");
						activity.startActivity(intent);					
						// Setting inputLocked stops the prev and next background buttons, which
						// act only when it is false.
						activity.inputLocked = true;
					} else {
						Toast.makeText(activity,
								activity.getString(R.string.save_fail),
								Toast.LENGTH_SHORT).show();
					}
					System.gc();
				} catch (java.lang.OutOfMemoryError e) {
					Toast.makeText(
							activity,
							activity.getString(R.string.save_out_of_memory_error),
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				} catch (Exception e) {
					Toast.makeText(activity,
							activity.getString(R.string.save_fail),
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		} else {
			Toast.makeText(activity, activity.getString(R.string.sd_error),
					Toast.LENGTH_SHORT).show();
		}
	}

}
