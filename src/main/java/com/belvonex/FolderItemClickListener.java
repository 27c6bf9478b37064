/*
 * Opens ImageListActivity for the tapped folder row, passing that folder's path and image count
 * taken from two lists indexed by the row position.
 */
package com.belvonex;

import android.view.View;
import android.widget.AdapterView;

final class FolderItemClickListener implements AdapterView.OnItemClickListener {

    final ImageFolderList folderList;

    FolderItemClickListener(ImageFolderList list) {
        folderList = list;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int position, long id) {
        // folderPaths and folderCounts must stay in the same order as the adapter rows.
        folderList.openActivity(com.belvonex.ImageListActivity.class,
                folderList.folderPaths.get(position),
                folderList.folderCounts.get(position));
    }
}
