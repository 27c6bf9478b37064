package com.dradalio.virtualgoods.main;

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
  GoodsListAdapter(TheAdVirtualGoods paramTheAdPushAdapter)
  {
    owner = paramTheAdPushAdapter;
  }

  private TheAdVirtualGoods owner;

  public final int getCount()
  {
	  return owner.itemNum;
  }

  /**
   * No item objects or ids; rows are built straight from the owner's arrays.
   */
  public final Object getItem(int paramInt)
  {
    return null;
  }

  public final long getItemId(int paramInt)
  {
    return 0L;
  }

  /**
   * Builds a new row on every call and never reuses paramView, so scrolling makes fresh views each
   * time.
   */
  public final View getView(int index, View paramView, ViewGroup paramViewGroup)
  {
    RelativeLayout localRelativeLayout1 = new RelativeLayout(this.owner.context);
    localRelativeLayout1.setBackgroundDrawable(ColorUtil.createGradientDrawable(AdColors.offWhite, 1, 128, 0.7F, AdColors.white, false, this.owner.squareCorners));
    // Applied after the base gradient, so it can replace that background by index.
    TheAdVirtualGoods.bindRowTouchListener(this.owner, localRelativeLayout1, index);

    LinearLayout linearLayout1 = new LinearLayout(this.owner.context);
    LinearLayout.LayoutParams linearLayoutParams = null;
    linearLayout1.setOrientation(0);
    // 19 is Gravity.LEFT | CENTER_VERTICAL.
    linearLayout1.setGravity(19);

    ImageView imageView = new ImageView(this.owner.context);
    imageView.setImageBitmap(owner.itemIconBmp[index]);
    // 65 by 65 pixels with padding of 10 on each side leaves the image 45 pixels square.
    linearLayoutParams = new LinearLayout.LayoutParams(65, 65);
    imageView.setLayoutParams(linearLayoutParams);
    imageView.setPadding(10, 10, 10, 10);
    linearLayout1.addView(imageView);

    LinearLayout linearLayout2 = new LinearLayout(this.owner.context);
    linearLayout2.setOrientation(1);

    TextView textType = new TextView(this.owner.context);
    textType.setTextSize(12.0F);
    textType.setText(owner.itemType[index]);
    textType.setPadding(0, 5, 0, 0);
    linearLayout2.addView(textType);

    TextView textName = new TextView(this.owner.context);
    textName.setTextSize(18.0F);
    textName.setTextColor(-16777216);
    textName.setText(owner.itemName[index]);
    linearLayout2.addView(textName);

    TextView textPrice1 = new TextView(this.owner.context);
    textPrice1.setTextSize(12.0F);
    textPrice1.setText("最大上限:"+owner.itemMaxCount[index]);

    textPrice1.setPadding(0, 0, 0, 5);
    linearLayout2.addView(textPrice1);

    linearLayout1.addView(linearLayout2);

    localRelativeLayout1.addView(linearLayout1);

    RelativeLayout localRelativeLayout2 = new RelativeLayout(this.owner.context);
    // 21 is Gravity.RIGHT | CENTER_VERTICAL, which keeps the price on the right edge.
    localRelativeLayout2.setGravity(21);
    localRelativeLayout2.setLayoutParams(this.owner.fullWidthParams);
    TextView textPrice2 = new TextView(this.owner.context);

    textPrice2.setTextSize(14.0F);
    textPrice2.setText(owner.itemPrice[index]);
    textPrice2.setPadding(0, 20, 10, 20);
    localRelativeLayout2.addView(textPrice2);
    localRelativeLayout1.addView(localRelativeLayout2);
    return localRelativeLayout1;
  }
}
