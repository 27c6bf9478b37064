package com.dradalio.tool;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public final class ColorUtil
{
    /**
     * 把0xRRGGBB颜色变成不透明的ARGB颜色
     */
    public static int clampColor(int rgb)
    {
        // Any alpha in the input is dropped, so 0x80123456 becomes 0xFF123456.
        return 0xFF000000 | (rgb & 0xFFFFFF);
    }

    /**
     * 创建渐变背景：从color加亮lighten到color减暗darken，按下时渐变方向相反；
     * strokeWidth为边框宽度(向上取整，0为无边框)，radii为四个角的圆角半径
     */
    public static Drawable createGradientDrawable(int color, int lighten, int darken, float strokeWidth, int strokeColor, boolean pressed, float[] radii)
    {
        int[] colors = new int[] { shift(color, lighten), shift(color, -darken) };
        GradientDrawable drawable = new GradientDrawable(pressed ? GradientDrawable.Orientation.BOTTOM_TOP : GradientDrawable.Orientation.TOP_BOTTOM, colors);
        // The width is rounded up, so 0.7 becomes a 1-pixel border.
        drawable.setStroke((int) Math.ceil(strokeWidth), strokeColor);
        drawable.setCornerRadii(radii);
        return drawable;
    }

    /**
     * Adds amount to each channel, clamps it to 0..255 and returns an opaque color. For example,
     * 0x40F020 shifted by 16 gives 0xFF50FF30.
     */
    private static int shift(int color, int amount)
    {
        int red = Math.max(0, Math.min(255, ((color >> 16) & 0xFF) + amount));
        int green = Math.max(0, Math.min(255, ((color >> 8) & 0xFF) + amount));
        int blue = Math.max(0, Math.min(255, (color & 0xFF) + amount));
        return 0xFF000000 | (red << 16) | (green << 8) | blue;
    }
}
