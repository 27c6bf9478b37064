package com.belvonex;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;

/**
 * Click listener for the shading gallery of GeneRateActivity. The tapped position is stored as
 * bgNum before either branch runs.
 */
final class GeneRateBgItemClickListener implements AdapterView.OnItemClickListener {
    private final GeneRateActivity activity;

    GeneRateBgItemClickListener(final GeneRateActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public final void onItemClick(final AdapterView<?> itemParent,
            final View itemView, final int position, final long itemId) {
        // Item 0 resets the background and then opens the album picker. Its result comes back
        // outside this listener, so no bitmap is built here.
        try {
            // Stored as tapped; the value is reduced with % 16 wherever a background is built.
            activity.bgNum = position;
            if (position == 0) {
                activity.resetBackground();
                activity.pickFromAlbum();
                // The adapter is rebuilt so it shows the new selection, and the listener is
                // attached to the gallery again.
                ImageGridAdapter.customSelected = position;
                activity.bgGallery.setAdapter(new ImageGridAdapter(activity,
                        ImageUtil.getShadingDrawableIds(),
                        3));
                activity.bgGallery.setOnItemClickListener(activity.bgItemListener);
            } else {
                // Nonzero items free the previous bitmaps before making the new one, which keeps at
                // most one large background in memory at a time.
                if (activity.backgroundBitmap != null
                        && !activity.backgroundBitmap.isRecycled()) {
                    activity.backgroundBitmap.recycle();
                    activity.backgroundBitmap = null;
                }
                if (activity.sourceBitmap != null
                        && !activity.sourceBitmap.isRecycled()) {
                    activity.sourceBitmap.recycle();
                    activity.clearBitmap();
                }
                // sideNum is kept as it was, so changing the shading leaves the current border in
                // place.
                activity.backgroundBitmap = activity.makeBackground(
                        activity.bitmapWidth,
                        activity.bitmapHeight,
                        Math.abs(activity.bgNum % 16),
                        Math.abs(activity.sideNum % 14),
                        activity.backgroundBitmap);
                final BitmapDrawable bgDrawable = new BitmapDrawable(
                        activity.backgroundBitmap);
                // Only the view for the current viewMode gets the new background: 1 vertical, 2
                // centre, 3 horizontal. Any other value leaves all three unchanged.
                if (activity.viewMode == 1) {
                    activity.verticalView.setBackgroundDrawable(bgDrawable);
                } else if (activity.viewMode == 2) {
                    activity.centerView.setBackgroundDrawable(bgDrawable);
                } else if (activity.viewMode == 3) {
                    activity.horizontalView.setBackgroundDrawable(bgDrawable);
                }
                // The shading selection is stored before the new adapter is created, so the
                // highlight follows the tapped item.
                ImageGridAdapter.customSelected = position;
                activity.bgGallery.setAdapter(new ImageGridAdapter(activity,
                        ImageUtil.getShadingDrawableIds(),
                        3));
                activity.bgGallery.setOnItemClickListener(activity.bgItemListener);
                // Item 0 does not call setSelection, so the gallery position is left to the adapter
                // reset.
                activity.bgGallery.setSelection(position);
            }
        } catch (final OutOfMemoryError e) {
            // Errors, including running out of memory, are printed and swallowed, so a tap never
            // ends the activity.
            e.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
