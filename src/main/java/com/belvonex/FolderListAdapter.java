/*
 * Fills folder rows from SimpleAdapter data maps and sets each row's image from the folder list's
 * bitmaps. getView records the row being built in folderList.boundPosition before delegating, and
 * setViewImage, which SimpleAdapter calls while binding that row, reads the position back to pick
 * the bitmap.
 */
package com.belvonex;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import java.util.List;

final class FolderListAdapter extends SimpleAdapter {

    final ImageFolderList folderList;

    public FolderListAdapter(ImageFolderList list, Context context, List data, String[] keys,
                             int viewIds[]) {
        super(context, data, R.layout.folder_list_item, keys, viewIds);
        folderList = list;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Must come before super.getView, because binding calls setViewImage, which gets no
        // position of its own.
        folderList.boundPosition = position;
        return super.getView(position, convertView, parent);
    }

    @Override
    public final void setViewImage(ImageView view, String value) {
        try {
            // Clearing first stops a reused row from keeping another folder's image when no usable
            // bitmap exists.
            view.setImageBitmap(null);
            if (folderList.bitmaps != null
                    && folderList.boundPosition < folderList.bitmaps.size()
                    && folderList.bitmaps.get(folderList.boundPosition) != null
                    && ! folderList.bitmaps
                    .get(folderList.boundPosition).isRecycled())
                view.setImageBitmap(folderList.bitmaps
                        .get(folderList.boundPosition));
        } catch (java.lang.IndexOutOfBoundsException outOfBoundsException) {
            outOfBoundsException.printStackTrace();
        }
    }
}
