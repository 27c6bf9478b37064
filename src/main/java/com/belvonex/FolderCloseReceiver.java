package com.belvonex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On the broadcast, closes the folder list.
 */
final class FolderCloseReceiver extends BroadcastReceiver {

    final ImageFolderList folderList;

    FolderCloseReceiver(ImageFolderList list) {
        super();
        folderList = list;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // onPause, which the finishing screen runs, unregisters this receiver.
        folderList.finish();
    }
}
