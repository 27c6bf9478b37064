package com.belvonex.cropImage;

import android.view.View;

/**
 * The crop screen's save button.
 */
final class SaveClickListener implements View.OnClickListener {
	/**
	 * performCrop runs on this screen at each click.
	 */
	final CropImage crop;

	SaveClickListener(CropImage crop) {
		this.crop = crop;
	}

	@Override
	public void onClick(View v) {
		crop.performCrop();
	}
}
