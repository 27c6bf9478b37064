package com.belvonex.cropImage;

/**
 * The "Please wait" job of the crop screen: hands the default crop box to the screen's thread.
 */
final class CropRunnable implements Runnable {
	final CropImage crop;

	CropRunnable(CropImage crop) {
		this.crop = crop;
	}

	@Override
	public void run() {
		// Posting runs delayedAction on the handler's thread, not on the job's thread.
		crop.handler.post(crop.delayedAction);
	}
}
