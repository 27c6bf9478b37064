/*
 * Dialog button listener that closes FreeActivity's back dialog if one exists and leaves the
 * activity as it is.
 */
package com.belvonex;

import android.content.DialogInterface;

final class FreeDismissDialogListener implements DialogInterface.OnClickListener {
	
	final FreeActivity activity;
	
	FreeDismissDialogListener(FreeActivity act){
		activity = act;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if(activity.backDialog != null){
			activity.backDialog.dismiss();
		}
	}

}
