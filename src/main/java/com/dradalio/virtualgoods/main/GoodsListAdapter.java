/*
 * Supplies the rows of the all-items list from TheAdVirtualGoods's parallel item arrays, read by
 * position. Each row is a RelativeLayout with an icon and a column of type, name and max-count
 * text on the left. The price sits in an overlaid layer pushed to the right, and each row gets the
 * owner's row touch listener with its position.
 */
package com.dradalio.virtualgoods.main;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradalio.ad.AdColors;
import com.dradalio.tool.ColorUtil;

/**
 * Lists all items; each row reads the same index from itemIconBmp, itemType, itemName, itemMaxCount
 * and itemPrice, so those arrays need at least itemNum entries.
 */
final class GoodsListAdapter
extends BaseAdapter
{
  GoodsListAdapter(TheAdVirtualGoods goods)
  {
    owner = goods;
  }

  private TheAdVirtualGoods owner;

  public final int getCount()
  {
	  // The count is read from owner.itemNum on each call, so it must not exceed the length of any
	  // item array.
	  return owner.itemNum;
  }

  public final Object getItem(int position)
  {
    // Rows carry no item object or id; they are told apart only by position, which getView passes
    // to bindRowTouchListener.
    return null;
  }

  public final long getItemId(int position)
  {
    return 0L;
  }

  /**
   * Builds a new row on every call and never reuses convertView, so scrolling makes fresh views each
   * time.
   */
  public final View getView(int index, View convertView, ViewGroup parent)
  {
    RelativeLayout row = new RelativeLayout(this.owner.context);
    row.setBackgroundDrawable(ColorUtil.createGradientDrawable(AdColors.offWhite, 1, 128, 0.7F, AdColors.white, false, this.owner.squareCorners));
    // The touch listener changes the row's background while it is pressed.
    TheAdVirtualGoods.bindRowTouchListener(this.owner, row, index);

    LinearLayout rowLayout = new LinearLayout(this.owner.context);
    rowLayout.setOrientation(LinearLayout.HORIZONTAL);
    // 19 is Gravity.LEFT (3) | Gravity.CENTER_VERTICAL (16), the same value MyItemsAdapter writes
    // with named constants.
    rowLayout.setGravity(19);

    ImageView imageView = new ImageView(this.owner.context);
    imageView.setImageBitmap(owner.itemIconBmp[index]);
    // Size and padding are raw pixels, so the 65x65 view leaves a 45x45 area for the bitmap after
    // 10 px on each side.
    imageView.setLayoutParams(new LinearLayout.LayoutParams(65, 65));
    imageView.setPadding(10, 10, 10, 10);
    rowLayout.addView(imageView);

    LinearLayout textColumn = new LinearLayout(this.owner.context);
    textColumn.setOrientation(LinearLayout.VERTICAL);

    TextView textType = new TextView(this.owner.context);
    textType.setTextSize(12.0F);
    textType.setText(owner.itemType[index]);
    textType.setPadding(0, 5, 0, 0);
    textColumn.addView(textType);

    TextView textName = new TextView(this.owner.context);
    textName.setTextSize(18.0F);
    textName.setTextColor(Color.BLACK);
    textName.setText(owner.itemName[index]);
    textColumn.addView(textName);

    TextView maxCountText = new TextView(this.owner.context);
    maxCountText.setTextSize(12.0F);
    maxCountText.setText("最大上限:"+owner.itemMaxCount[index]);

    maxCountText.setPadding(0, 0, 0, 5);
    textColumn.addView(maxCountText);

    rowLayout.addView(textColumn);

    row.addView(rowLayout);

    RelativeLayout priceLayout = new RelativeLayout(this.owner.context);
    // 21 is Gravity.RIGHT (5) | Gravity.CENTER_VERTICAL (16), which puts the price at the right
    // edge, vertically centred.
    priceLayout.setGravity(21);
    priceLayout.setLayoutParams(this.owner.fullWidthParams);
    TextView priceText = new TextView(this.owner.context);

    priceText.setTextSize(14.0F);
    priceText.setText(owner.itemPrice[index]);
    priceText.setPadding(0, 20, 10, 20);
    priceLayout.addView(priceText);
    // This layer is added after rowLayout, so it is drawn on top of it inside the RelativeLayout.
    row.addView(priceLayout);
    return row;
  }
}
