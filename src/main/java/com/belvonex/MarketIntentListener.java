package com.belvonex;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

// Dismisses the dialog and opens the app's market page.
final class MarketIntentListener implements DialogInterface.OnClickListener {
    final SelectModeActivity activity;

    MarketIntentListener(SelectModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before the launch, so it closes even when no market app exists,
        // and only the no_market toast follows.
        dialog.dismiss();
        Uri uri = Uri.parse("market://details?id=com.xiangge");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.no_market, Toast.LENGTH_SHORT).show();
        }
    }
}
