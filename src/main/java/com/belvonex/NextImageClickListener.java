/*
 * Moves FreeActivity to the next background when input is not locked. Both counters advance and
 * the old background and photo bitmaps are recycled. buildBackground then makes a new bitmap from
 * shading index bgNum mod 16 and border index sideNum mod 14.
 */
package com.belvonex;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

final class NextImageClickListener implements View.OnClickListener {
	
	final FreeActivity activity;
	
	NextImageClickListener(FreeActivity act){
		activity = act;
	}

	@Override
	public final void onClick(View v) {
		try {
			if (activity.inputLocked == false) {
				activity.bgNum++;
				activity.sideNum++;
				
				// Shading index 0 is skipped. Example: bgNum 15 becomes 16, and 16 % 16 is 0, so
				// it moves on to 17, which is index 1.
				if (activity.bgNum % 16 == 0) {
					activity.bgNum++;
				}
				// Recycled before the new background is built; bgBitmap is therefore null when it
				// is passed to buildBackground.
				if (activity.bgBitmap != null && !activity.bgBitmap.isRecycled()) {
					activity.bgBitmap.recycle();
					activity.bgBitmap = null;
				}
				if (activity.photoBitmap != null && !activity.photoBitmap.isRecycled()) {
					activity.photoBitmap.recycle();
					activity.resetPhotoBitmap();
				}
				activity.bgBitmap = activity.buildBackground(Math.abs(activity.bgNum % 16), Math.abs(activity.sideNum % 14), activity.bgBitmap);
				BitmapDrawable drawable = new BitmapDrawable(activity.bgBitmap);
				activity.backgroundView.setBackgroundDrawable(drawable);

			}
		} catch (java.lang.OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
