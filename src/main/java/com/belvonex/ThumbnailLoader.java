/*
 * Queries the images, fetches each one's micro thumbnail from the media store and stores it in
 * imageMap under the file path, wrapped in a SoftReference.
 */
package com.belvonex;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import java.lang.ref.SoftReference;

final class ThumbnailLoader implements Runnable {

    final ImageListActivity activity;

    ThumbnailLoader(ImageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Cursor cursor = activity.queryImages();
        // No cursor when storage is unavailable or the media provider fails: nothing to load.
        if (cursor == null) {
            return;
        }
        ContentResolver resolver = activity.getContentResolver();
        int idColumn = cursor.getColumnIndex("_ID");
        int dataColumn = cursor.getColumnIndex("_data");
        if (cursor != null && cursor.getCount() > 0) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                // A SoftReference lets the garbage collector free a thumbnail under memory
                // pressure, so readers of imageMap must expect a cleared reference.
                activity.imageMap.put(
                        cursor.getString(dataColumn),
                        new SoftReference<Bitmap>(MediaStore.Images.Thumbnails.getThumbnail(
                                resolver,
                                cursor.getInt(idColumn), MediaStore.Images.Thumbnails.MICRO_KIND, null)));
                // A message is sent per image, so the grid redraws while loading.
                activity.refreshHandler.sendEmptyMessage(1);
            }

        }
        cursor.close();
    }
}
