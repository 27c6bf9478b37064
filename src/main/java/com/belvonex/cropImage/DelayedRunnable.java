package com.belvonex.cropImage;

import android.graphics.RectF;

/**
 * Builds the default crop box and gives it focus: four fifths of the bitmap's shorter side,
 * trimmed to aspectX:aspectY when both are set, centred on the bitmap.
 */
final class DelayedRunnable implements Runnable {
	final CropImage crop;

	DelayedRunnable(CropImage crop) {
		this.crop = crop;
	}

	@Override
	public void run() {
		int width = crop.sourceBitmap.getWidth();
		int height = crop.sourceBitmap.getHeight();
		int cropWidth = Math.min(width, height) * 4 / 5;
		int cropHeight = cropWidth;
		// An aspect of 0 on either axis means a free box.
		boolean keepAspect = crop.aspectX != 0 && crop.aspectY != 0;
		if (keepAspect) {
			if (crop.aspectX > crop.aspectY) {
				// For example, a 1000x600 bitmap at 16:9 gives a side of 600 * 4 / 5 = 480 and a
				// height of 480 * 9 / 16 = 270, placed at 260, 165.
				cropHeight = cropWidth * crop.aspectY / crop.aspectX;
			} else {
				cropWidth = cropHeight * crop.aspectX / crop.aspectY;
			}
		}
		int x = (width - cropWidth) / 2;
		int y = (height - cropHeight) / 2;
		CropHighlightView highlight = new CropHighlightView(crop.imageView,
				crop.imageView.getImageMatrix(), new RectF(0, 0, width, height),
				new RectF(x, y, x + cropWidth, y + cropHeight), crop.circleCrop,
				keepAspect);
		crop.imageView.addHighlight(highlight);
		crop.cropHighlight = highlight;
		highlight.setFocus(true);
	}
}
