/*
 * Grid adapter that shows a fixed array of drawable resources and highlights the chosen one. The
 * mode given at construction picks which static index applies, frameSelected, borderSelected or
 * customSelected, and which highlight drawable is used. Because these indices are static, every
 * adapter of the same mode highlights the same position.
 */
package com.belvonex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belvonex.util.ScreenMetrics;

public final class ImageGridAdapter extends BaseAdapter {

    private Context context;
    /**
     * One resource id per cell; the array length is the item count.
     */
    private Integer imageIds[];
    /**
     * Highlighted positions for modes 1, 2 and 3; customSelected starts at 1, the other two at 0.
     */
    public static int frameSelected = 0;
    public static int borderSelected = 0;
    public static int customSelected = 1;
    private int mode = 0; /* 1 layout; 2 border; 3 background pattern */

    public ImageGridAdapter(Context context, Integer[] imageIds, int mode) {
        this.context = context;
        this.imageIds = imageIds;
        this.mode = mode;

    }

    @Override
    public final int getCount() {
        return imageIds.length;
    }

    @Override
    public final Object getItem(int position) {
        // The position itself serves as both item and id, since the cells carry no other data.
        return position;
    }

    @Override
    public final long getItemId(int id) {
        return id;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // Views are reused through the holder, so the padding and background of the highlight are
        // cleared before the selected item sets them again.
        if (view == null) {
            LayoutInflater layoutinflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the layout_ attributes of the item's root are not
            // applied.
            view = layoutinflater.inflate(R.layout.image_adapter_item, null);
            ViewHolder holder = new ViewHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.image_adapter);
            view.setTag(holder);
        }
        ViewHolder viewholder = (ViewHolder) view.getTag();
        viewholder.imageView.setImageResource(imageIds[position]);
        viewholder.imageView.setPadding(0, 0, 0, 0);
        viewholder.imageView.setBackgroundResource(0);
        switch (mode) {
            case 1:
                if (position == frameSelected) {
                    // Padding of 10 dp, which is 20 px at density 2, insets the image so the
                    // background drawable shows around it as a frame.
                    viewholder.imageView.setPadding((int) (ScreenMetrics.density * 10.0F),
                            (int) (ScreenMetrics.density * 10.0F),
                            (int) (ScreenMetrics.density * 10.0F),
                            (int) (ScreenMetrics.density * 10.0F));
                    viewholder.imageView.setBackgroundResource(R.drawable.buju);
                }
                break;

            case 2:
                if (position == borderSelected) {
                    viewholder.imageView.setPadding((int) (ScreenMetrics.density * 10.0F),
                            (int) (ScreenMetrics.density * 10.0F),
                            (int) (ScreenMetrics.density * 10.0F),
                            (int) (ScreenMetrics.density * 10.0F));
                    viewholder.imageView.setBackgroundResource(R.drawable.biankuang);
                }
                break;

            case 3:
                if (position == customSelected) {
                    // In mode 3, a selected position 0 swaps its image to another resource instead
                    // of getting the padded background.
                    if (position == 0) {
                        viewholder.imageView.setImageResource(R.drawable.zidingyi_2);
                    } else {
                        viewholder.imageView.setPadding((int) (ScreenMetrics.density * 10.0F),
                                (int) (ScreenMetrics.density * 10.0F),
                                (int) (ScreenMetrics.density * 10.0F),
                                (int) (ScreenMetrics.density * 10.0F));
                        viewholder.imageView.setBackgroundResource(R.drawable.diwen);
                    }
                }
                break;

            default:
                break;
        }
        return view;
    }
}
