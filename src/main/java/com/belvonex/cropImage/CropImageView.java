/*
 * Image view that shows the crop highlights over the image and edits them by touch. Touch handling
 * reads processing and selectMode from the owning CropImage, so the Context must be one. In select
 * mode a tap chooses which highlight becomes the activity's cropHighlight. Otherwise a touch on a
 * highlight drags or resizes it, and releasing zooms to fit it. Scroll, zoom and layout callbacks
 * copy the image's movement into each highlight's matrix so the overlays stay on the image.
 */
package com.belvonex.cropImage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Iterator;

class CropImageView extends ImageViewTouchBase{

	/**
	 * Drag state: the highlight grabbed on ACTION_DOWN, the hit type passed to moveBy and the last
	 * touch point; the grab is dropped on ACTION_UP.
	 */
	CropHighlightView draggedHighlight;
	float touchX;
	float touchY;
	int moveMode;

	/**
	 * Order matters: hit tests walk the list from the start and the first hit wins.
	 */
	ArrayList<CropHighlightView> highlights = new ArrayList<CropHighlightView>();
	
	private Context context;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Unfocuses every highlight, then focuses the first one under the touch. A hit-test result of
	 * GROW_NONE counts as a miss.
	 */
	private void handleTouchSelect(MotionEvent event) {
		for (int i = 0; i < highlights.size(); i++) {
			CropHighlightView cropOverlay = highlights.get(i);

			cropOverlay.setFocus(false);
			cropOverlay.update();
		}

		for (int i = 0; i < highlights.size(); i++) {
			CropHighlightView cropOverlay = highlights.get(i);

			int moveType = cropOverlay.hitTest(event.getX(), event.getY());
			if (moveType != CropHighlightView.GROW_NONE) {
				if (!cropOverlay.isFocused()) {
					cropOverlay.setFocus(true);
					cropOverlay.update();
				}
				break;
			}
		}
		invalidate();
	}

	private void keepInside(CropHighlightView highlight) {
		Rect rect = highlight.rect;
		// Pans so the highlight's rect lies within the display bounds, with a left or top
		// overshoot winning over a right or bottom one. E.g. bounds 0..480 and rect -20..300 give
		// panX 20, while rect 10..500 gives panX -20.
		int panLeft = Math.max(0, displayLeft - rect.left);
		int panX = Math.min(0, displayRight - rect.right);
		int panTop = Math.max(0, displayTop - rect.top);
		int panY = Math.min(0, displayBottom - rect.bottom);
		if (panLeft != 0) {
			panX = panLeft;
		}
		if (panTop != 0) {
			panY = panTop;
		}
		if ((panX != 0) || (panY != 0)) {
			panBy(panX, panY);
		}
	}

	private void zoomToHighlight(CropHighlightView highlight) {
		Rect rect = highlight.rect;
		float width = rect.width();
		float height = rect.height();
		// Targets a zoom at which the highlight fills 60% of the view in its tighter dimension,
		// never below 1. E.g. a 480x800 view, a 240x200 rect and scale 1 give min(1.2, 2.4) = 1.2.
		float zoom = Math.max(1.0F, Math.min(0.6F * (getWidth() / width),
				0.6F * (getHeight() / height)) * getScale());
		// Zooms only when the change exceeds 10% of the target: in the example above, |1.2 - 1| /
		// 1.2 = 0.17, so it zooms.
		if (Math.abs(zoom - getScale()) / zoom > 0.1D) {
			float centerX = highlight.cropRect.centerX();
			float centerY = highlight.cropRect.centerY();
			float[] center = { centerX, centerY };
			// Maps cropRect's centre through the image matrix into view coordinates, giving the
			// point zoomTo zooms around.
			getImageMatrix().mapPoints(center);
			zoomTo(zoom, center[0], center[1]);
		}
		// Runs even when no zoom happened, so the highlight is still pulled back inside.
		keepInside(highlight);
	}

	@Override
	protected final void onScroll(float dx, float dy) {
		super.onScroll(dx, dy);
		for (int i = 0; i < highlights.size(); i++) {
			CropHighlightView highlightView = highlights.get(i);
			// Shifts each overlay by the same delta as the image.
			highlightView.matrix.postTranslate(dx, dy);
			highlightView.update();
		}
	}

	@Override
	protected final void onZoom(float scale, float centerX, float centerY) {
		super.onZoom(scale, centerX, centerY);

	    Iterator<CropHighlightView> iterator = highlights.iterator();
	    do{
	    	if(!iterator.hasNext()){
	    		return;
	    	}
	    	CropHighlightView cropOverlay = iterator.next();
	    	// Copies the whole image matrix instead of applying the scale step, so overlays match
	    	// the image exactly after each zoom.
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
			CropHighlightView cropOverlay = highlights.get(i);

			cropOverlay.draw(canvas);
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Nothing to align before a bitmap is set.
		if(this.displayedBitmap.getBitmap() == null){
			return;
		}
		Iterator<CropHighlightView> iter = highlights.iterator();
		while(iter.hasNext()) {
			CropHighlightView highlight = iter.next();
			highlight.matrix.set(this.getImageMatrix());
			highlight.update();
			// Only a focused highlight is refitted after layout.
			if(highlight.focused) {
				this.zoomToHighlight(highlight);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean isHandled = false;
	    CropImage activity = (CropImage) context;

	    // While a crop is being made, every event returns false, unhandled.
	    if (!activity.processing) {

	        switch (ev.getAction()) {

	            case MotionEvent.ACTION_DOWN:
	                if (activity.selectMode) {
	                    handleTouchSelect(ev);
	                } else {
	                    for (int i = 0; i < highlights.size(); i++) {
	                        CropHighlightView cropOverlay = highlights.get(i);
	                        int moveType = cropOverlay.hitTest(ev.getX(), ev.getY());
	                        if (moveType != CropHighlightView.GROW_NONE) {
	                            moveMode = moveType;
	                            draggedHighlight = cropOverlay;
	                            touchX = ev.getX();
	                            touchY = ev.getY();
	                            // A MOVE hit starts a move; any other hit resizes.
	                            draggedHighlight.setMode(moveType == CropHighlightView.MOVE ? TouchMode.Move : TouchMode.Grow);
	                            break;
	                        }
	                    }
	                }
	                break;

	            case MotionEvent.ACTION_UP:
	                if (activity.selectMode) {
	                    for (int i = 0; i < highlights.size(); i++) {
	                        CropHighlightView cropOverlay = highlights.get(i);
	                        if(cropOverlay.isFocused()) {
	                            // The focused highlight becomes the activity's crop region, every
	                            // other one is deselected and select mode ends; returning here
	                            // skips centerImage.
	                            activity.cropHighlight = cropOverlay;
	                            for(int j = 0; j < highlights.size(); j++) {
	                                if(j != i) {
	                                    highlights.get(j).deselect();
	                                }
	                            }

	                            zoomToHighlight(cropOverlay);
	                            ((CropImage) context).selectMode = false;
	                            return true;
	                        }
	                    }
	                } else {
	                    if(draggedHighlight != null) {
	                        zoomToHighlight(draggedHighlight);
	                        draggedHighlight.setMode(TouchMode.None);
	                    }
	                }
	                // Every release that did not return above drops the grab.
	                draggedHighlight = null;
	                break;

	            case MotionEvent.ACTION_MOVE:
	                if (activity.selectMode) {
	                    handleTouchSelect(ev);
	                } else {
	                    if(draggedHighlight != null) {
	                        // Moves by the delta since the previous event, then stores this point
	                        // so the next delta is incremental.
	                        draggedHighlight.moveBy(moveMode, ev.getX() - touchX, ev.getY() - touchY);
	                        touchX = ev.getX();
	                        touchY = ev.getY();
	                        keepInside(draggedHighlight);
	                        }
	                    }
	                    break;
	        }

	        switch(ev.getAction()) {

	        case MotionEvent.ACTION_UP:
	            centerImage();
	            break;

	        case MotionEvent.ACTION_MOVE:
	            // Recentres during a move only at scale 1; a release always recentres.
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
