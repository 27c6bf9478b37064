package com.belvonex.cropImage;

import android.view.KeyEvent;
import android.view.View;

/**
 * The crop screen's discard button: leaves as the back key does.
 */
final class DiscardClickListener implements View.OnClickListener {
	final CropImage crop;

	DiscardClickListener(CropImage crop) {
		this.crop = crop;
	}

	@Override
	public void onClick(View v) {
		// The event is null, so the back-key path must not read it.
		crop.onKeyDown(KeyEvent.KEYCODE_BACK, null);
	}
}
