package com.belvonex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On the broadcast, unregisters the receiver and closes the folder list.
 */
final class FolderCloseReceiver extends BroadcastReceiver {

    final ImageFolderList folderList;

    FolderCloseReceiver(ImageFolderList list) {
        super();
        folderList = list;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Unregisters before finishing.
        folderList.unregisterReceiver(folderList.receiver);
        folderList.finish();
    }
}
