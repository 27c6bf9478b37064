/*
 * Handles taps in the shading gallery of FreeActivity. Position 0 resets the background and only
 * refreshes the gallery; any other position frees the current background and photo bitmaps, builds
 * a new background from the shading and border slots, shows it on backgroundView, and refreshes
 * the gallery with that item selected.
 */
package com.belvonex;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;

final class FreeTabClickListener implements AdapterView.OnItemClickListener {
    private final FreeActivity activity;

    FreeTabClickListener(final FreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final AdapterView<?> itemParent,
            final View itemView, final int position, final long itemId) {
        try {
            // bgNum is set for both branches; with 0 stored, FreeItemClickListener keeps the
            // existing bitmaps instead of recycling them.
            activity.bgNum = position;
            if (position == 0) {
                // This branch builds no bitmap and calls no setSelection; the gallery only gets a
                // fresh adapter and its listener again.
                activity.resetBackground();
                ImageGridAdapter.customSelected = position;
                activity.bgGallery.setAdapter(new ImageGridAdapter(activity,
                        ImageUtil.getShadingDrawableIds(),
                        3));
                activity.bgGallery.setOnItemClickListener(activity.bgItemListener);
            } else {
                if (activity.bgBitmap != null
                        && !activity.bgBitmap.isRecycled()) {
                    activity.bgBitmap.recycle();
                    activity.bgBitmap = null;
                }
                if (activity.photoBitmap != null
                        && !activity.photoBitmap.isRecycled()) {
                    activity.photoBitmap.recycle();
                    activity.resetPhotoBitmap();
                }
                // bgBitmap was set to null just above whenever it held a live bitmap, so
                // buildBackground receives that field, which may be null.
                activity.bgBitmap = activity.
                        buildBackground(Math.abs(activity.bgNum
                                % 16),
                                Math.abs(activity.sideNum
                                        % 14),
                                activity.bgBitmap);
                // Example: tapping position 5 while sideNum is 20 builds shading slot 5 with
                // border slot 6.
                final BitmapDrawable bgDrawable = new BitmapDrawable(
                        activity.bgBitmap);
                activity.backgroundView.setBackgroundDrawable(bgDrawable);
                ImageGridAdapter.customSelected = position;
                activity.bgGallery.setAdapter(new ImageGridAdapter(activity,
                        ImageUtil.getShadingDrawableIds(),
                        3));
                activity.bgGallery.setOnItemClickListener(activity.bgItemListener);
                activity.bgGallery.setSelection(position);
            }
        } catch (final OutOfMemoryError e) {
            // When building the bitmap runs out of memory, the assignment never happens, so
            // bgBitmap stays null if the old one was recycled above.
            e.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
