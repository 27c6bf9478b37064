package com.dradalio.virtualgoods.main;

import android.graphics.Bitmap;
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

  MyItemsAdapter(TheAdVirtualGoods paramTheAdPushAdapter)
  {
    this.owner = paramTheAdPushAdapter;
  }

  public final int getCount()
  {
    return owner.myItemNum;
  }

  public final Object getItem(int paramInt)
  {
    return null;
  }

  public final long getItemId(int paramInt)
  {
    return 0L;
  }

  /**
   * A new row is built on each call; convertView is ignored.
   */
  public final View getView(int index, View convertView, ViewGroup parent)
  {
    RelativeLayout topLayout = new RelativeLayout(this.owner.context);
    topLayout.setBackgroundDrawable
    (ColorUtil.createGradientDrawable(AdColors.offWhite, 1, 128, 0.7F, AdColors.white, false, owner.squareCorners));

    TheAdVirtualGoods.bindRowTouchListener(this.owner, topLayout, index);

    LinearLayout midLayout = new LinearLayout(this.owner.context);
    midLayout.setOrientation(LinearLayout.HORIZONTAL); 
    midLayout.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
    ImageView logoView = new ImageView(this.owner.context);
    Bitmap bitmap = this.owner.myItemIconBmp[index];
    logoView.setImageBitmap(bitmap);
    LinearLayout.LayoutParams tempILayout = null;
    tempILayout = new LinearLayout.LayoutParams(65, 65);

    logoView.setLayoutParams(tempILayout);
    // Padding is only at the sides, so the 65-pixel height is kept, unlike the full-list rows.
    logoView.setPadding(10, 0, 10, 0);
    midLayout.addView(logoView);

    LinearLayout subLayout = new LinearLayout(this.owner.context);
    subLayout.setOrientation(LinearLayout.VERTICAL);

    TextView itemTypeView = new TextView(this.owner.context);
    itemTypeView.setTextSize(12F);
    itemTypeView.setPadding(0, 5, 0, 0);
    String str = this.owner.myItemType[index];
    itemTypeView.setText(str);
    subLayout.addView(itemTypeView);

    TextView nameView = new TextView(this.owner.context);
    nameView.setTextSize(18F);
    nameView.setTextColor(0xff000000);
    str = this.owner.myItemName[index];
    nameView.setText(str);
    subLayout.addView(nameView);

    TextView nameView1 = new TextView(this.owner.context);
    nameView1.setTextSize(12F);
    String maxText = "最大上限:"+this.owner.myItemMaxCount[index];
    nameView1.setText(maxText);
    subLayout.addView(nameView1);

    TextView statusTextView = new TextView(this.owner.context);
    statusTextView.setTextSize(12F);
    statusTextView.setText("已购买");
    statusTextView.setPadding(0, 0, 0, 5);
    subLayout.addView(statusTextView);

    midLayout.addView(subLayout);
    topLayout.addView(midLayout);

    RelativeLayout priceLayout = new RelativeLayout(this.owner.context);
    // 21 already has CENTER_VERTICAL, so adding it again changes nothing.
    priceLayout.setGravity(21|Gravity.CENTER_VERTICAL);
    priceLayout.setLayoutParams(this.owner.fullWidthParams);

    TextView textView = new TextView(this.owner.context);
    textView.setTextSize(14F);
    str = this.owner.myItemPrice[index];
    textView.setText(str);
    textView.setPadding(0, 25, 10, 25);

    priceLayout.addView(textView);
    topLayout.addView(priceLayout);
    View view = topLayout;
    return view;
  }
}
