package com.belvonex.cropImage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;

/**
 * Background jobs and bitmap scaling for the crop screen.
 */
final class ImageTasks {

	/**
	 * Runs job on a new thread behind a progress dialog, which the handler dismisses when the job
	 * ends.
	 */
	static void runWithProgress(Activity activity, String message,
			final Runnable job, final Handler handler) {
		final ProgressDialog dialog = ProgressDialog.show(activity, null,
				message, true, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					job.run();
				} finally {
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Scales source to cover width x height and keeps its centre. Without scaleUp a smaller source
	 * is only centred, leaving a transparent border. Always returns a new bitmap.
	 */
	static Bitmap scaleBitmap(Matrix scaler, Bitmap source, int width,
			int height, boolean scaleUp) {
		// max makes the bitmap cover the target: 200x100 into 100x100 gives a scale of 1 and a
		// 50-pixel shift to the left.
		float scale = Math.max((float) width / source.getWidth(),
				(float) height / source.getHeight());
		if (!scaleUp && scale > 1F) {
			scale = 1F;
		}
		// setScale overwrites the caller's scaler, so its previous contents are lost.
		scaler.setScale(scale, scale);
		scaler.postTranslate((width - source.getWidth() * scale) / 2F,
				(height - source.getHeight() * scale) / 2F);
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawBitmap(source, scaler, new Paint(
				Paint.FILTER_BITMAP_FLAG));
		return bitmap;
	}
}
