/*
 * Double-tapping toggles the zoom of the selected piece on FreeActivity. The piece's stored box
 * size times the screen scale goes to ImageUtil.computeScaleFactors. The box is doubled unless the
 * piece is already larger than that fit. The new factor and sizes go back into pieceData, and the
 * shared pieceMatrix is rebuilt and handed to the piece's view.
 */
package com.belvonex;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class FreeDoubleTapListener implements GestureDetector.OnDoubleTapListener {

	final FreeActivity activity;
	
	FreeDoubleTapListener(FreeActivity act){
		activity = act;
	}
	
	@Override
	public final boolean onDoubleTap(MotionEvent e) {
		if(activity.selectedIndex != -1){
			try {
				float current_width = activity.pieceData[activity.selectedIndex][2] * activity.scale;
				float current_height = activity.pieceData[activity.selectedIndex][3] * activity.scale;
				float[] dimensions = ImageUtil.computeScaleFactors(GeneRateActivity.bitmaps.get(activity.selectedIndex), (int)current_width, (int)current_height);
				float factor;
				// already enlarged beyond the fitted size: shrink back, otherwise double it
				if(activity.pieceData[activity.selectedIndex][10] > dimensions[1] + current_width * 0.1
						 && activity.pieceData[activity.selectedIndex][11] > dimensions[2] + current_height * 0.1){
					factor = 1f;
				}
				else {
					factor = 2f;
				}
				dimensions = ImageUtil.computeScaleFactors(GeneRateActivity.bitmaps.get(activity.selectedIndex), (int)(current_width * factor), (int)(current_height * factor));
				
				
				// Slot 4 is the scale used below; slots 8 and 9 get the same width and height as
				// 10 and 11.
				activity.pieceData[activity.selectedIndex][4] = dimensions[0]; 
				activity.pieceData[activity.selectedIndex][10] = dimensions[1];
				activity.pieceData[activity.selectedIndex][11] = dimensions[2];
				activity.pieceData[activity.selectedIndex][8] = dimensions[1];
				activity.pieceData[activity.selectedIndex][9] = dimensions[2];
				
				// The order matters: scale first, then rotate by slot 5 about the centre of the
				// scaled size, then move to the piece origin (slots 0 and 1) in screen units.
				activity.pieceMatrix.postScale(activity.pieceData[activity.selectedIndex][4], activity.pieceData[activity.selectedIndex][4]);
				activity.pieceMatrix.postRotate(activity.pieceData[activity.selectedIndex][5], activity.pieceData[activity.selectedIndex][10]/2, activity.pieceData[activity.selectedIndex][11]/2);
				activity.pieceMatrix.postTranslate(activity.pieceData[activity.selectedIndex][0] * activity.scale, activity.pieceData[activity.selectedIndex][1] * activity.scale);
				activity.pieceViews.get(activity.selectedIndex).setMatrix(activity.pieceMatrix);
				// Reset so the next matrix built on this field starts from identity.
				activity.pieceMatrix.reset();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		// Double taps are consumed even when no piece is selected (selectedIndex -1).
		return true;
	}

	@Override
	public final boolean onDoubleTapEvent(MotionEvent e) {

		return true;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e) {

		return true;
	}

}
