package com.belvonex;

import android.view.MotionEvent;
import android.view.View;

/**
 * A finger lifted off the button opens the camera screen; other touches are consumed.
 */
final class FolderTouchListener implements android.view.View.OnTouchListener {

    final ImageFolderList folderList;

    FolderTouchListener(ImageFolderList list) {
        folderList = list;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP)
            folderList.openActivity(com.belvonex.CameraActivity.class, null, null);
        return true;
    }
}
