package com.belvonex;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

// On the back key in the dialog, dismisses it and returns to the share screen.
final class BackKeyListener implements DialogInterface.OnKeyListener {
    final SendActivity activity;

    BackKeyListener(SendActivity activity) {
        this.activity = activity;
    }

    /**
     * Pressing back dismisses the dialog and returns to ShareActivity with the same source. Other
     * keys, and back's release, are left to the dialog.
     */
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode,
                               KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        dialog.dismiss();
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra("from", activity.source);
        activity.startActivity(intent);
        activity.finish();
        // Must follow startActivity and finish to replace the default transition with a
        // left-to-right slide.
        activity.overridePendingTransition(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
        // Returning true consumes the key so the dialog does not handle it too.
        return true;
    }
}
