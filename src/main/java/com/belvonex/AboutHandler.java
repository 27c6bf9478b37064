package com.belvonex;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * Receives the outcome of background actions on the About screen. Every message first dismisses
 * and clears the progress dialog and re-enables all four action rows. Then msg.what selects the
 * result: 1 followed, 2 sent, 3 update available, 4 already latest, 5 failed.
 */
final class AboutHandler extends Handler{
	final About activity;
	
	AboutHandler(About act){
		activity = act;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(activity.progressDialog != null){
			activity.progressDialog.dismiss();
			activity.clearProgressDialog();
		}
		
		// The rows are re-enabled for every message, including unknown what values, so the screen
		// can never stay locked.
		activity.followSinaLayout.setClickable(true);
		activity.shareToFriendsLayout.setClickable(true);
		activity.commentLayout.setClickable(true);
		activity.updateLayout.setClickable(true);
		
		switch(msg.what){
    	case 1:
			Toast.makeText(activity, R.string.follow_ok, Toast.LENGTH_SHORT).show();
			break;
    	case 2:
    		Toast.makeText(activity, R.string.send_success, Toast.LENGTH_SHORT).show();
    		break;
    	case 3:
    		// The activity may already be finishing when the message arrives. Showing a dialog
    		// would then throw BadTokenException, which is caught here.
    		try{
    			 new AlertDialog.Builder(activity)
   			     .setTitle(activity.getString(R.string.update))
   			     .setMessage(activity.getString(R.string.about_update_message))
   			     .setPositiveButton(R.string.update_yes, new ApkDownloadClickListener(this))
   			     .setNegativeButton(R.string.update_no, new DismissDialogListener(this))
   			     .show();
    		}catch(WindowManager.BadTokenException e){
    			e.printStackTrace();
    		}
    		break;
    	case 4:
    		Toast.makeText(activity, R.string.update_latest, Toast.LENGTH_SHORT).show();
    		break;
    	case 5:
    		Toast.makeText(activity, R.string.unknown_error, Toast.LENGTH_SHORT).show();
    		break;
		}
	}

}
