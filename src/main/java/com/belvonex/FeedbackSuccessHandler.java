package com.belvonex;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Handles a completed feedback send. It dismisses the progress dialog if one exists, confirms with
 * a toast, then returns to the settings screen and finishes Feedback unless it is already finishing.
 */
final class FeedbackSuccessHandler extends Handler{
	final Feedback feedback;
	
	FeedbackSuccessHandler(Feedback fb){
		feedback = fb;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
    	if(feedback.progressDialog != null){
    		feedback.progressDialog.dismiss();
    	}
    	Toast.makeText(feedback, R.string.feedback_success, Toast.LENGTH_SHORT).show();
    	// A key on the dialog may already have returned to the settings screen and finished Feedback.
    	if(!feedback.isFinishing()){
    		Intent intent = new Intent(feedback, WeiboListActivity.class);
    		feedback.startActivity(intent);
    		feedback.finish();
    	}
	}
}
