/*
 * Click listener that asks FreeActivity to redraw; all the work happens in redraw.
 */
package com.belvonex;

import android.view.View;

final class FreeRedrawClickListener implements View.OnClickListener {
	
	final FreeActivity activity;
	
	FreeRedrawClickListener(FreeActivity act){
		activity = act;
	}

	@Override
	public final void onClick(View v) {
		activity.redraw();
	}

}
