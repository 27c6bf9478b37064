/*
 * Handles taps in the border gallery of FreeActivity: the tapped index becomes sideNum, a
 * background bitmap is rebuilt from the current shading and border slots and shown on
 * backgroundView, and the border gallery is rebuilt with the tapped item highlighted.
 */
package com.belvonex;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;

final class FreeItemClickListener implements AdapterView.OnItemClickListener {
    private final FreeActivity activity;

    FreeItemClickListener(final FreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final AdapterView<?> itemParent,
            final View itemView, final int position, final long itemId) {
        try {
            // sideNum is stored first because buildBackground below reads it back;
            // Math.abs(position % 14) equals position for positions 0 to 13.
            activity.sideNum = position;
            if (activity.bgBitmap != null
                    && !activity.bgBitmap.isRecycled()) {
                // When bgNum is a multiple of 16 the shading slot is 0, so the old bitmaps are
                // kept and passed on to buildBackground instead of being recycled.
                if (activity.bgNum % 16 != 0) {
                    activity.bgBitmap.recycle();
                    activity.bgBitmap = null;
                }
            }
            if (activity.photoBitmap != null
                    && !activity.photoBitmap.isRecycled()) {
                if (activity.bgNum % 16 != 0) {
                    activity.photoBitmap.recycle();
                    activity.resetPhotoBitmap();
                }
            }
            // Example: bgNum 18 and position 3 give shading slot 2 and border slot 3; a negative
            // bgNum such as -18 gives remainder -2, which Math.abs turns into 2.
            activity.bgBitmap = activity.
                    buildBackground(Math.abs(activity.bgNum
                            % 16), Math.abs(activity.sideNum
                            % 14), activity.photoBitmap);
            final BitmapDrawable bgDrawable = new BitmapDrawable(
                    activity.bgBitmap);
            activity.backgroundView.setBackgroundDrawable(bgDrawable);
            ImageGridAdapter.borderSelected = position;
            activity.sideGallery.setAdapter(new ImageGridAdapter(activity,
                    ImageUtil.getSideDrawableIds(),
                    2));
            activity.sideGallery.setOnItemClickListener(activity.sideItemListener);
            activity.sideGallery.setSelection(position);
        } catch (final OutOfMemoryError e) {
            // If building the bitmap runs out of memory, the error is printed and
            // setBackgroundDrawable is not reached, so backgroundView keeps its previous drawable.
            e.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
