package com.dradalio.ad;

import android.graphics.Color;

import com.dradalio.tool.ColorUtil;

/**
 * Shared color constants. Every value except ORANGE passes through ColorUtil.clampColor when the
 * class loads.
 */
public final class AdColors
{
  public static final int red = ColorUtil.clampColor(16711680);
  /**
   * A blank final, so the static block below must assign it exactly once.
   */
  public static final int ORANGE;
  public static final int LIGHT_ORANGE = ColorUtil.clampColor(16754258);
  public static final int DARK_GRAY = ColorUtil.clampColor(5000268);
  public static final int PEACH = ColorUtil.clampColor(16637891);
  public static final int textGray = ColorUtil.clampColor(5000268);
  public static final int white = ColorUtil.clampColor(16777215);
  public static final int lightGray = ColorUtil.clampColor(14540253);
  public static final int GRAY = ColorUtil.clampColor(7829367);
  public static final int DEEP_ORANGE = ColorUtil.clampColor(16737792);
  public static final int paleYellow = ColorUtil.clampColor(16775378);
  public static final int lightYellow = ColorUtil.clampColor(16770882);
  public static final int BROWN = ColorUtil.clampColor(13926697);
  public static final int offWhite = ColorUtil.clampColor(15856113);
  public static final int orangeAccent = ColorUtil.clampColor(16737792);
  public static final int highlight = ColorUtil.clampColor(15856113);
  /**
   * These three are mutable statics, so every user of the class reads and changes the same values.
   */
  public static int posX = 0;
  public static int posY = 0;
  // 51 is Gravity.TOP | Gravity.LEFT
  public static int gravity = 51;

  static
  {
    ORANGE = makeOrange();
  }

  private static int makeOrange()
  {
    return Color.argb(255, 255, 127, 0);
  }
}
