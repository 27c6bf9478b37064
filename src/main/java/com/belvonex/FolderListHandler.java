/*
 * Each message dismisses the folder list's progress dialog if there is one; what 1 then builds the
 * list and what 2 refreshes the adapter.
 */
package com.belvonex;

import android.os.Handler;
import android.os.Message;

final class FolderListHandler extends Handler {

    final ImageFolderList folderList;

    FolderListHandler(ImageFolderList list) {
        folderList = list;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if (folderList.progressDialog != null)
            folderList.progressDialog.dismiss();
        // Any other what code only dismisses the dialog.
        if (message.what == 1)
            folderList.setupList();
        else if (message.what == 2) {
            if (folderList.folderAdapter != null)
                folderList.folderAdapter.notifyDataSetChanged();
        }
    }
}
