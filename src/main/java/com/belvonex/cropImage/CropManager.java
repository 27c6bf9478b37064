package com.belvonex.cropImage;

/**
 * Cancels the background work of a crop screen.
 */
class CropManager {
	/**
	 * There is one shared instance, and getInstance always returns this same object.
	 */
	private static final CropManager instance = new CropManager();

	static CropManager getInstance() {
		return instance;
	}

	// No decode registers with a CropCallback, so there is nothing to cancel yet.
	void cancel(CropCallback callback) {
	}
}
