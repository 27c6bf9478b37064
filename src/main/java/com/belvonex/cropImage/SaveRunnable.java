package com.belvonex.cropImage;

import android.graphics.Bitmap;

/**
 * The "saving" job of the crop screen: writes the cropped bitmap.
 */
final class SaveRunnable implements Runnable {
	final CropImage crop;
	/**
	 * Passed to saveBitmap unchanged when the job runs.
	 */
	final Bitmap bitmap;

	SaveRunnable(CropImage crop, Bitmap bitmap) {
		this.crop = crop;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		crop.saveBitmap(bitmap);
	}
}
