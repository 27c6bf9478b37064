package com.belvonex;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

// Opens the app's market page and closes the activity.
final class GoToMarketListener implements DialogInterface.OnClickListener {
    final SelectModeActivity activity;

    GoToMarketListener(SelectModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // finish() runs only after startActivity returns, so when no market app exists the
        // activity stays open and only the toast is shown.
        try {
            Intent forwardIntent = new Intent(Intent.ACTION_VIEW);
            forwardIntent.setData(Uri.parse("market://details?id=com.xiangge"));
            activity.startActivity(forwardIntent);
            // Closing here means returning from the market page does not land back on this screen.
            activity.finish();
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity,
                    activity.getString(R.string.no_market),
                    Toast.LENGTH_SHORT).show();
        }
    }

}
