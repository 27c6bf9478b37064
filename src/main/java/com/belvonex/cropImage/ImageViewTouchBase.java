package com.belvonex.cropImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a bitmap fitted to the view. Pans and zooms are kept on top of the fit and go through
 * onScroll and onZoom, so a subclass can follow them.
 */
abstract class ImageViewTouchBase extends ImageView {
	// Zoom is capped at four times the fitted size.
	private static final float MAX_ZOOM = 4F;
	// Fits the bitmap to the view, centred.
	private final Matrix baseMatrix = new Matrix();
	// Pans and zooms since the fit.
	private final Matrix suppMatrix = new Matrix();
	/**
	 * Rebuilt as base then supp on each use and reused, so a pan or zoom allocates no new Matrix.
	 */
	private final Matrix displayMatrix = new Matrix();
	/**
	 * Holds a null bitmap until setBitmap, so fitBitmap and centerImage do nothing before then.
	 */
	BitmapDrawable displayedBitmap;
	// The view's bounds as of the last layout.
	int displayLeft;
	int displayRight;
	int displayTop;
	int displayBottom;

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		// setImageMatrix only takes effect in MATRIX scale type.
		setScaleType(ImageView.ScaleType.MATRIX);
		displayedBitmap = new BitmapDrawable(context.getResources(), (Bitmap) null);
	}

	public void setBitmap(Bitmap bitmap) {
		displayedBitmap = new BitmapDrawable(getResources(), bitmap);
		// Keeps the drawable at the bitmap's pixel size, so the image matrix maps bitmap pixels.
		displayedBitmap.setTargetDensity(bitmap.getDensity());
		setImageDrawable(displayedBitmap);
		// Clears earlier pans and zooms, so a new bitmap starts at the fitted size.
		suppMatrix.reset();
		fitBitmap();
	}

	private void fitBitmap() {
		Bitmap bitmap = displayedBitmap.getBitmap();
		// Before the first layout the view has no size; onLayout calls this again once it has one.
		if (bitmap == null || getWidth() <= 0 || getHeight() <= 0) {
			return;
		}
		// The smaller ratio makes both sides fit. A 400x200 bitmap in a 200x200 view gets scale
		// 0.5 and a 50 px offset top and bottom.
		float scale = Math.min((float) getWidth() / bitmap.getWidth(),
				(float) getHeight() / bitmap.getHeight());
		baseMatrix.setScale(scale, scale);
		baseMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2F,
				(getHeight() - bitmap.getHeight() * scale) / 2F);
		setImageMatrix(getDisplayMatrix());
	}

	private Matrix getDisplayMatrix() {
		displayMatrix.set(baseMatrix);
		// Post-concat: pans and zooms act in view pixels, after the fit.
		displayMatrix.postConcat(suppMatrix);
		return displayMatrix;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		displayLeft = left;
		displayRight = right;
		displayTop = top;
		displayBottom = bottom;
		fitBitmap();
	}

	// The zoom on top of the fit; 1 is the fitted size.
	float getScale() {
		float[] values = new float[9];
		suppMatrix.getValues(values);
		// Reads only the x scale. This holds while suppMatrix has only uniform scales and
		// translations, as panBy and onZoom keep it.
		return values[Matrix.MSCALE_X];
	}

	void panBy(float dx, float dy) {
		onScroll(dx, dy);
		setImageMatrix(getDisplayMatrix());
	}

	/**
	 * Only moves suppMatrix; the image matrix must be set afterwards, as panBy does.
	 */
	protected void onScroll(float dx, float dy) {
		suppMatrix.postTranslate(dx, dy);
	}

	void zoomTo(float scale, float centerX, float centerY) {
		onZoom(Math.min(scale, MAX_ZOOM), centerX, centerY);
	}

	protected void onZoom(float scale, float centerX, float centerY) {
		// scale is absolute, so the ratio gives the step from the current zoom. At 2, a request
		// for 3 posts 1.5.
		float delta = scale / getScale();
		suppMatrix.postScale(delta, delta, centerX, centerY);
		setImageMatrix(getDisplayMatrix());
		// Runs after every zoom, so zooming out leaves no gap or off-centre image.
		centerImage();
	}

	/**
	 * Pans so the image is centred on each axis where it is smaller than the view, and leaves no
	 * gap at an edge where it is larger.
	 */
	void centerImage() {
		Bitmap bitmap = displayedBitmap.getBitmap();
		if (bitmap == null) {
			return;
		}
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		getDisplayMatrix().mapRect(rect);
		panBy(centerDelta(rect.left, rect.right, getWidth()),
				centerDelta(rect.top, rect.bottom, getHeight()));
	}

	/**
	 * Gives the shift for one axis. A span of 10..110 in 200 returns 50 - 10 = 40. A span of
	 * 20..320 returns -20. A span of -10..290 returns 0.
	 */
	private static float centerDelta(float start, float end, int size) {
		if (end - start < size) {
			return (size - (end - start)) / 2F - start;
		} else if (start > 0) {
			return -start;
		} else if (end < size) {
			return size - end;
		}
		return 0;
	}
}
