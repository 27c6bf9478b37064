package com.belvonex;

import android.view.MotionEvent;
import android.view.View;

/**
 * Any touch, including each move, opens the camera screen.
 */
final class FolderTouchListener implements android.view.View.OnTouchListener {

    final ImageFolderList folderList;

    FolderTouchListener(ImageFolderList list) {
        folderList = list;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        folderList.openImageList(com.belvonex.CameraActivity.class, null, null);
        return true;
    }
}
