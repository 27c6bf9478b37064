package com.belvonex.cropImage;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;

/**
 * The crop box over a CropImageView. cropRect holds the crop in bitmap pixels, matrix is the
 * image matrix that maps it onto the view, and rect is where update() last placed it there.
 */
class CropHighlightView {
	// hitTest results: a miss, the edges a drag grows, and a move.
	static final int GROW_NONE = 1;
	/**
	 * These are powers of two so several edges combine in one int; for example, left and top give
	 * 1 | 2 | 8 = 11.
	 */
	private static final int GROW_LEFT = 2;
	private static final int GROW_RIGHT = 4;
	private static final int GROW_TOP = 8;
	private static final int GROW_BOTTOM = 16;
	static final int MOVE = 32;
	// Touches this close to an edge grab it; the box never gets narrower than MIN_SIZE bitmap pixels.
	private static final float SLOP = 20F;
	private static final float MIN_SIZE = 25F;

	private final View view;
	private final RectF imageRect;
	private final boolean circle;
	private final boolean keepAspect;
	private final float aspect;
	final RectF cropRect;
	final Matrix matrix;
	Rect rect = new Rect();
	// CropImageView's layout zooms to the focused box.
	boolean focused;
	private boolean hidden;
	private TouchMode mode = TouchMode.None;
	private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint shadePaint = new Paint();

	CropHighlightView(View view, Matrix matrix, RectF imageRect, RectF cropRect,
			boolean circle, boolean keepAspect) {
		this.view = view;
		// The matrix is copied, so later changes to the view's image matrix do not move this box.
		this.matrix = new Matrix(matrix);
		this.imageRect = imageRect;
		this.cropRect = cropRect;
		this.circle = circle;
		this.keepAspect = keepAspect;
		// The ratio is fixed from the first box; moveBy keeps width / height at it when keepAspect
		// is set.
		aspect = cropRect.width() / cropRect.height();
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(3F);
		shadePaint.setARGB(125, 50, 50, 50);
		update();
	}

	void setFocus(boolean focused) {
		this.focused = focused;
	}

	boolean isFocused() {
		return focused;
	}

	void setMode(TouchMode mode) {
		this.mode = mode;
		view.invalidate();
	}

	void deselect() {
		hidden = true;
		view.invalidate();
	}

	void update() {
		RectF r = new RectF(cropRect);
		matrix.mapRect(r);
		// Rounded to whole pixels. Call this after any change to cropRect or matrix, so hitTest
		// and draw see the new position.
		r.round(rect);
	}

	Rect getCropRect() {
		return new Rect((int) cropRect.left, (int) cropRect.top,
				(int) cropRect.right, (int) cropRect.bottom);
	}

	/**
	 * GROW_NONE (1) for a miss, MOVE (32) inside the box, else the GROW_ bits of the edges near
	 * the point (added to GROW_NONE).
	 */
	int hitTest(float x, float y) {
		boolean vertical = y >= rect.top - SLOP && y < rect.bottom + SLOP;
		boolean horizontal = x >= rect.left - SLOP && x < rect.right + SLOP;
		int hit = GROW_NONE;
		if (Math.abs(rect.left - x) < SLOP && vertical) {
			hit |= GROW_LEFT;
		}
		if (Math.abs(rect.right - x) < SLOP && vertical) {
			hit |= GROW_RIGHT;
		}
		if (Math.abs(rect.top - y) < SLOP && horizontal) {
			hit |= GROW_TOP;
		}
		if (Math.abs(rect.bottom - y) < SLOP && horizontal) {
			hit |= GROW_BOTTOM;
		}
		// Only a point that is on no edge but inside the box moves it.
		if (hit == GROW_NONE && rect.contains((int) x, (int) y)) {
			hit = MOVE;
		}
		return hit;
	}

	/**
	 * Applies a drag of dx, dy view pixels: MOVE shifts the box, an edge grows or shrinks it about
	 * its centre, keeping the aspect when asked. The box stays inside the bitmap.
	 */
	void moveBy(int hit, float dx, float dy) {
		// This converts view pixels to bitmap pixels: a 400-wide crop shown 200 wide doubles a
		// 10-pixel drag to 20.
		dx *= cropRect.width() / rect.width();
		dy *= cropRect.height() / rect.height();
		if (hit == MOVE) {
			cropRect.offset(dx, dy);
		} else if (hit != GROW_NONE) {
			// A positive value now means growing. inset grows both sides, so the width changes by
			// 2 * dx.
			dx = (hit & GROW_LEFT) != 0 ? -dx : (hit & GROW_RIGHT) != 0 ? dx : 0;
			dy = (hit & GROW_TOP) != 0 ? -dy : (hit & GROW_BOTTOM) != 0 ? dy : 0;
			if (keepAspect) {
				if (dx != 0) {
					dy = dx / aspect;
				} else {
					dx = dy * aspect;
				}
			}
			// Growth is capped at the bitmap size; for example, a width of 300 in a 400-wide image
			// allows dx of 50.
			if (dx > 0 && cropRect.width() + 2 * dx > imageRect.width()) {
				dx = (imageRect.width() - cropRect.width()) / 2F;
				dy = keepAspect ? dx / aspect : dy;
			}
			if (dy > 0 && cropRect.height() + 2 * dy > imageRect.height()) {
				dy = (imageRect.height() - cropRect.height()) / 2F;
				dx = keepAspect ? dy * aspect : dx;
			}
			cropRect.inset(-dx, -dy);
			if (cropRect.width() < MIN_SIZE) {
				cropRect.inset(-(MIN_SIZE - cropRect.width()) / 2F, 0F);
			}
			float minHeight = keepAspect ? MIN_SIZE / aspect : MIN_SIZE;
			if (cropRect.height() < minHeight) {
				cropRect.inset(0F, -(minHeight - cropRect.height()) / 2F);
			}
		}
		// Shift the box back inside: first past the left and top edges, then past the right and
		// bottom.
		cropRect.offset(Math.max(0, imageRect.left - cropRect.left),
				Math.max(0, imageRect.top - cropRect.top));
		cropRect.offset(Math.min(0, imageRect.right - cropRect.right),
				Math.min(0, imageRect.bottom - cropRect.bottom));
		update();
		view.invalidate();
	}

	/**
	 * Unfocused: a black outline. Focused: the outside shaded and an orange outline (a circle for
	 * circle crops), with a handle on each edge while growing.
	 */
	void draw(Canvas canvas) {
		if (hidden) {
			return;
		}
		if (!focused) {
			outlinePaint.setColor(Color.BLACK);
			canvas.drawRect(rect, outlinePaint);
			return;
		}
		Path path = new Path();
		if (circle) {
			path.addCircle(rect.exactCenterX(), rect.exactCenterY(),
					rect.width() / 2F, Path.Direction.CW);
		} else {
			path.addRect(new RectF(rect), Path.Direction.CW);
		}
		canvas.save();
		// DIFFERENCE shades only outside the path; save and restore keep the clip off the outline.
		canvas.clipPath(path, Region.Op.DIFFERENCE);
		canvas.drawRect(0, 0, view.getWidth(), view.getHeight(), shadePaint);
		canvas.restore();
		outlinePaint.setColor(0xFFFF8A00);
		canvas.drawPath(path, outlinePaint);
		if (mode == TouchMode.Grow) {
			int[] handles = { rect.left, rect.centerY(), rect.right,
					rect.centerY(), rect.centerX(), rect.top, rect.centerX(),
					rect.bottom };
			for (int i = 0; i < handles.length; i += 2) {
				canvas.drawRect(handles[i] - 6, handles[i + 1] - 6,
						handles[i] + 6, handles[i + 1] + 6, outlinePaint);
			}
		}
	}
}
