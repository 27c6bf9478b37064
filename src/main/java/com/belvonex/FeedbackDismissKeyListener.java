/*
 * Handles a key pressed on a Feedback dialog by closing the dialog, opening the settings list
 * screen, and finishing Feedback with a slide transition.
 */
package com.belvonex;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

final class FeedbackDismissKeyListener implements DialogInterface.OnKeyListener{
	final Feedback feedback;
	
	FeedbackDismissKeyListener(Feedback fb){
		feedback = fb;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		if(dialog != null){
			dialog.dismiss();
		}
		Intent intent = new Intent(feedback, WeiboListActivity.class);
		feedback.startActivity(intent);
		feedback.finish();
		feedback.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		// Returning true consumes every key, so the dialog gets no default key handling.
		return true;
	}

}
