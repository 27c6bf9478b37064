package com.dradalio.ad;

/**
 * Colours of the virtual goods store, taken from the AdColors palette.
 */
public final class AdTheme
{
  /**
   * Mutable and shared process-wide; an assignment changes what every later reader gets.
   */
  public static int barColor = AdColors.LIGHT_ORANGE;
  public static int barBorderColor = AdColors.BROWN;
  public static int selectedTabColor = AdColors.orangeAccent;
  public static int buttonColor = AdColors.lightYellow;
  public static int buttonBorderColor = AdColors.lightGray;
  public static int detailBackgroundColor = AdColors.PEACH;
  public static int panelColor = AdColors.highlight;
}
