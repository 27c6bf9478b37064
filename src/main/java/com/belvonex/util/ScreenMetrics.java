package com.belvonex.util;

/**
 * 屏幕尺寸：由SplashActivity、SelectModeActivity和CameraGifActivity从DisplayMetrics设置
 */
public class ScreenMetrics {
	/**
	 * Plain statics that read 0 until one of those activities sets them.
	 */
	public static int screenWidth;
	public static int screenHeight;
	// 相对于320/480/854像素基准屏幕的比率
	public static float heightRatio480;
	public static float widthRatio320;
	public static float heightRatio854;
	// 相对于480像素宽基准屏幕的比率
	public static float scale;
	public static float density;
}
