package com.belvonex.cropImage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Draws crop highlights over the image and keeps their matrices in step with its pan and zoom.
 */
class CropImageView extends ImageViewTouchBase{

	CropHighlightView cropHightlightView;
	float touchX;
	float touchY;
	int moveMode;

	ArrayList highlights = new ArrayList();
	
	private Context context;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Unfocuses every highlight, then focuses the first one under the touch. A hit-test result of
	 * 1 counts as a miss.
	 */
	private void handleTouchSelect(MotionEvent event) {
		for (int i = 0; i < highlights.size(); i++) {
			CropHighlightView cropOverlay = (CropHighlightView)highlights.get(i);

			cropOverlay.setFocus(false);
			cropOverlay.update();
		}

		for (int i = 0; i < highlights.size(); i++) {
			CropHighlightView cropOverlay = (CropHighlightView)highlights.get(i);

			int moveType = cropOverlay.hitTest(event.getX(), event.getY());
			if (moveType != 1) {
				if (!cropOverlay.isFocused()) {
					cropOverlay.setFocus(true);
					cropOverlay.update();
				}
				break;
			}
		}
		invalidate();
	}

	/**
	 * Pans the image so the highlight stays inside the display bounds; a left or top overshoot
	 * wins over right or bottom. With rect.left 20 pixels left of displayLeft, it pans by 20 on x.
	 */
	private void keepInside(CropHighlightView paramCropHightlighView) {
		Rect outsets = paramCropHightlighView.rect;
		int i = Math.max(0, displayLeft - outsets.left);
		int j = Math.min(0, displayRight - outsets.right);
		int k = Math.max(0, displayTop - outsets.top);
		int n = Math.min(0, displayBottom - outsets.bottom);
		if (i != 0) {
			j = i;
		}
		if (k != 0) {
			n = k;
		}
		if ((j != 0) || (n != 0)) {
			panBy(j, n);
		}
	}

	private void zoomToHighlight(CropHighlightView paramCropHightlighView) {
		Rect localRect = paramCropHightlighView.rect;
		float f1 = localRect.width();
		float f2 = localRect.height();
		// Target scale makes the highlight fill 60% of the view in its tighter dimension, never
		// below 1. A 1000-wide view with a 300-wide highlight at scale 1 gives 2.0, if the height
		// ratio is larger.
		float f3 = Math.max(1.0F, Math.min(0.6F * (getWidth() / f1),
				0.6F * (getHeight() / f2)) * getScale());
		// Zooms only when the change exceeds 10% of the target, so small corrections leave the
		// view alone.
		if (Math.abs(f3 - getScale()) / f3 > 0.1D) {
			float f4 = paramCropHightlighView.displayRect.centerX();
			float f5 = paramCropHightlighView.displayRect.centerY();
			float[] arrayOfFloat = { f4, f5 };
			getImageMatrix().mapPoints(arrayOfFloat);
			zoomTo(f3, arrayOfFloat[0], arrayOfFloat[1]);
		}
		keepInside(paramCropHightlighView);
	}

	@Override
	protected final void onScroll(float dx, float dy) {
		super.onScroll(dx, dy);
		for (int i = 0; i < highlights.size(); i++) {
			CropHighlightView highlightView = (CropHighlightView)highlights.get(i);
			// Each highlight holds its own copy of the image matrix, so scrolls must be applied to
			// it too.
			highlightView.matrix.postTranslate(dx, dy);
			highlightView.update();
		}
	}

	@Override
	protected final void onZoom(float scale, float centerX, float centerY) {
		super.onZoom(scale, centerX, centerY);

	    Iterator iterator = highlights.iterator();
	    do{
	    	if(!iterator.hasNext()){
	    		return;
	    	}
	    	CropHighlightView cropOverlay = (CropHighlightView)iterator.next();
	    	cropOverlay.matrix.set(getImageMatrix());
	    	cropOverlay.update();
	    }while(true);
	}
	
	public final void addHighlight(CropHighlightView cropOverlay) {
		highlights.add(cropOverlay);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		for (int i = 0; i < highlights.size(); i++) {
			CropHighlightView cropOverlay = (CropHighlightView)highlights.get(i);

			cropOverlay.draw(canvas);
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Without a bitmap there is no image matrix worth copying.
		if(this.displayedBitmap.getBitmap() == null){
			return;
		}
		Iterator iter = highlights.iterator();
		while(iter.hasNext()) {
			CropHighlightView high = (CropHighlightView)iter.next();
			high.matrix.set(this.getImageMatrix());
			high.update();
			if(high.changed) {
				this.zoomToHighlight(high);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean isHandled = false;
	    CropImage activity = (CropImage) context;

	    // While a crop is processing, touches are reported as unhandled.
	    if (!activity.processing) {

	        switch (ev.getAction()) {

	            case MotionEvent.ACTION_DOWN:
	                if (activity.selectMode) {
	                    handleTouchSelect(ev);
	                } else {
	                    for (int i = 0; i < highlights.size(); i++) {
	                        CropHighlightView cropOverlay = (CropHighlightView)highlights.get(i);
	                        int moveType = cropOverlay.hitTest(ev.getX(), ev.getY());
	                        if (moveType != 1) {
	                            moveMode = moveType;
	                            cropHightlightView = cropOverlay;
	                            touchX = ev.getX();
	                            touchY = ev.getY();
	                            // Hit-test value 32 starts a move; any other hit resizes.
	                            cropHightlightView.setMode(moveType == 32 ? TouchMode.Move : TouchMode.Grow);
	                            break;
	                        }
	                    }
	                }
	                break;

	            case MotionEvent.ACTION_UP:
	                if (activity.selectMode) {
	                    for (int i = 0; i < highlights.size(); i++) {
	                        CropHighlightView cropOverlay = (CropHighlightView)highlights.get(i);
	                        if(cropOverlay.isFocused()) {
	                            // The focused highlight becomes the activity's crop, the others
	                            // are deselected and select mode ends. The early return skips
	                            // recentring.
	                            activity.cropHighlight = cropOverlay;
	                            for(int j = 0; j < highlights.size(); j++) {
	                                if(j != i) {
	                                    ((CropHighlightView)highlights.get(j)).deselect();
	                                }
	                            }

	                            zoomToHighlight(cropOverlay);
	                            ((CropImage) context).selectMode = false;
	                            return true;
	                        }
	                    }
	                } else {
	                    if(cropHightlightView != null) {
	                        zoomToHighlight(cropHightlightView);
	                        cropHightlightView.setMode(TouchMode.None);
	                    }
	                }
	                cropHightlightView = null;
	                break;

	            case MotionEvent.ACTION_MOVE:
	                if (activity.selectMode) {
	                    handleTouchSelect(ev);
	                } else {
	                    if(cropHightlightView != null) {
	                        // Offsets are relative to the previous event, so the touch point is
	                        // updated after each move.
	                        cropHightlightView.moveBy(moveMode, ev.getX() - touchX, ev.getY() - touchY);
	                        touchX = ev.getX();
	                        touchY = ev.getY();
	                        keepInside(cropHightlightView);
	                        }
	                    }
	                    break;
	        }

	        switch(ev.getAction()) {

	        case MotionEvent.ACTION_UP:
	            centerImage();
	            break;

	        case MotionEvent.ACTION_MOVE:
	            // At scale 1 the image is recentred while dragging; when zoomed, only on release.
	            if(getScale() == 1F) {
	                centerImage();
	                }
	            break;
	        }
	        
	        isHandled = true;
	        }

	    return isHandled;
	}
}
