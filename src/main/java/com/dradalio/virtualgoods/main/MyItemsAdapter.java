/*
 * Supplies the rows of the owned-items list from TheAdVirtualGoods's myItem arrays, read by
 * position. Each row follows GoodsListAdapter's layout but adds a fourth status line under the max
 * count. Each row also gets the owner's row touch listener with its position.
 * MyItemsTabTouchListener is what puts owner.myItemAdapter on the list.
 */
package com.dradalio.virtualgoods.main;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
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
 * Lists owned items from the myItem arrays and marks each row as bought; the arrays need at least
 * myItemNum entries.
 */
final class MyItemsAdapter
  extends BaseAdapter
{
  private TheAdVirtualGoods owner;

  MyItemsAdapter(TheAdVirtualGoods goods)
  {
    this.owner = goods;
  }

  public final int getCount()
  {
    // The count comes from owner.myItemNum on each call, so it must stay within the lengths of the
    // myItem arrays.
    return owner.myItemNum;
  }

  /**
   * No item object or id is given; rows are known only by position.
   */
  public final Object getItem(int position)
  {
    return null;
  }

  public final long getItemId(int position)
  {
    return 0L;
  }

  public final View getView(int index, View convertView, ViewGroup parent)
  {
    RelativeLayout topLayout = new RelativeLayout(this.owner.context);
    topLayout.setBackgroundDrawable
    (ColorUtil.createGradientDrawable(AdColors.offWhite, 1, 128, 0.7F, AdColors.white, false, owner.squareCorners));

    // index is a position in the myItem arrays, not in the all-items arrays.
    TheAdVirtualGoods.bindRowTouchListener(this.owner, topLayout, index);

    LinearLayout midLayout = new LinearLayout(this.owner.context);
    midLayout.setOrientation(LinearLayout.HORIZONTAL); 
    midLayout.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
    ImageView logoView = new ImageView(this.owner.context);
    Bitmap bitmap = this.owner.myItemIconBmp[index];
    logoView.setImageBitmap(bitmap);
    logoView.setLayoutParams(new LinearLayout.LayoutParams(65, 65));
    // Padding is horizontal only, unlike the 10 px on every side in GoodsListAdapter, so the
    // bitmap gets a 45x65 px area.
    logoView.setPadding(10, 0, 10, 0);
    midLayout.addView(logoView);

    LinearLayout subLayout = new LinearLayout(this.owner.context);
    subLayout.setOrientation(LinearLayout.VERTICAL);

    TextView itemTypeView = new TextView(this.owner.context);
    itemTypeView.setTextSize(12F);
    itemTypeView.setPadding(0, 5, 0, 0);
    itemTypeView.setText(this.owner.myItemType[index]);
    subLayout.addView(itemTypeView);

    TextView nameView = new TextView(this.owner.context);
    nameView.setTextSize(18F);
    nameView.setTextColor(Color.BLACK);
    nameView.setText(this.owner.myItemName[index]);
    subLayout.addView(nameView);

    TextView maxCountView = new TextView(this.owner.context);
    maxCountView.setTextSize(12F);
    String maxText = "最大上限:"+this.owner.myItemMaxCount[index];
    maxCountView.setText(maxText);
    subLayout.addView(maxCountView);

    TextView statusTextView = new TextView(this.owner.context);
    statusTextView.setTextSize(12F);
    // This extra line makes owned rows one text line taller than all-items rows.
    statusTextView.setText("已购买");
    statusTextView.setPadding(0, 0, 0, 5);
    subLayout.addView(statusTextView);

    midLayout.addView(subLayout);
    topLayout.addView(midLayout);

    RelativeLayout priceLayout = new RelativeLayout(this.owner.context);
    // Same value as the 21 that GoodsListAdapter passes, keeping the price at the right edge.
    priceLayout.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
    priceLayout.setLayoutParams(this.owner.fullWidthParams);

    TextView priceText = new TextView(this.owner.context);
    priceText.setTextSize(14F);
    priceText.setText(this.owner.myItemPrice[index]);
    // Vertical padding is 25 px here, against 20 in GoodsListAdapter.
    priceText.setPadding(0, 25, 10, 25);

    priceLayout.addView(priceText);
    topLayout.addView(priceLayout);
    // A fresh row is built on every call, and convertView is never reused.
    return topLayout;
  }
}
