/*
 * Loads a photo from a fixed file, scales it to a square, recolours it with lookup-table filters,
 * and composes it into a framed, captioned output bitmap. Each filter method first calls
 * loadImage, which reloads and rescales the source and resets the vignette to plain white. The
 * filter then maps every pixel through one or more lookup-table images from the app's assets, and
 * some filters install a coloured radial vignette. onDraw draws the current image through the
 * shared static color matrix, darkens it with the vignette, and writes the same result to the
 * screen and to canvasBitmap. buildOutputBitmap reads canvasBitmap, so it reflects a filter only
 * after the view has redrawn; the filter methods do not call invalidate themselves.
 */
package com.belvonex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.belvonex.util.ScreenMetrics;

import java.io.InputStream;

public class MyImage extends View{

	public static int maxRed = 255;
    public static int maxGreen = 255;
    public static int maxBlue = 255;
 	/**
 	 * Shared 4x5 color matrix in row order, read by every instance in onDraw; the initial values
 	 * are the identity, so colors pass unchanged until setColorMatrix is called.
 	 */
 	public static float[] colorMatrix = new float[] { 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0 };
 	/**
 	 * The current working photo; each filter method replaces it with a new opaque bitmap of width
 	 * by height.
 	 */
 	private Bitmap image;
	/**
	 * Lookup-table image where a channel value from 0 to 255 selects one pixel of the table.
	 */
	private Bitmap lutBitmap;
	private Bitmap secondLutBitmap;
	/**
	 * Set once in the constructor from the scaled image. The filter methods size their pixel
	 * arrays from these values, so every reloaded image must keep the same size, which holds while
	 * ScreenMetrics.scale is unchanged.
	 */
	int width = 0;
	int height = 0;
	Paint overlayPaint = null;
	/**
	 * Reused across draws; onDraw replaces its color filter each time.
	 */
	private Paint colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Shader bitmapShader = null;
	Shader vignetteShader = null;
	Shader extraShader = null;
	Shader composedShader = null;
	

	/**
	 * Off-screen copy of what onDraw paints, the same size as image; buildOutputBitmap scales this
	 * bitmap, not image.
	 */
	private Bitmap canvasBitmap;

	
	public MyImage(Context context, AttributeSet attrs)
	{
		super(context,attrs);
		loadImage();	
		width = image.getWidth();
		height = image.getHeight();
        // Starts fully transparent until the first onDraw fills it.
        canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // An all-white gradient combined with DARKEN in onDraw leaves opaque pixels unchanged, so
        // no vignette shows until a filter sets one.
        vignetteShader = new RadialGradient(136, 136, 250, new int[]{Color.WHITE, Color.WHITE},null,Shader.TileMode.REPEAT);
        // Schedules the first onDraw.
        invalidate();
	}

	
	/**
	 * Stretches the current image to the requested size by drawing it through a BitmapDrawable
	 * whose bounds cover the whole target.
	 */
	private Bitmap renderDrawable(int dstWidth, int dstHeight) {
		BitmapDrawable drawable = new BitmapDrawable(image);
        return renderToBitmap(drawable, dstWidth, dstHeight);
    }
	
	/**
	 * Returns a new ARGB_8888 bitmap of exactly dstWidth by dstHeight with the drawable stretched
	 * to fill it; the aspect ratio is not kept.
	 */
	private static Bitmap renderToBitmap(BitmapDrawable drawable, int dstWidth, int dstHeight) {
		Bitmap bmp = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        drawable.setBounds(0, 0, dstWidth, dstHeight);
        drawable.draw(canvas);
		return bmp;
	}


	/**
	 * Copies the first 20 values in order, so cm must hold at least 20 entries or an
	 * ArrayIndexOutOfBoundsException is thrown. The change applies to every instance at its next
	 * onDraw.
	 */
	public static void setColorMatrix(float[] cm)
	{
		for(int i=0;i<20;i++)
		colorMatrix[i] = cm[i];
	}


	

    /**
     * Any exception, including a missing asset, is swallowed and null is returned, and the filter
     * methods then throw a NullPointerException at their first getPixels on the table.
     */
    private static Bitmap loadAsset(Context context, String assetName) {
		Bitmap bmp = null;
		try
		{
			InputStream input = context.getAssets().open(assetName);
			bmp = BitmapFactory.decodeStream(input);
			input.close();
		}
		catch(Exception e)
		{}
		return bmp;
	}
	
	
	/**
	 * Restores the unfiltered photo so each filter starts from the source instead of stacking on
	 * the previous result.
	 */
	public final void loadImage()
	{
		image = BitmapFactory.decodeFile("/sdcard/相格/crop.jpg");
    	vignetteShader = new RadialGradient(136, 136, 250,new int[]{Color.WHITE, Color.WHITE},null,Shader.TileMode.REPEAT);
        // Replaces the decoded photo with a square copy 442.5 times the screen scale on each side;
        // for example, scale 1.5 gives 663.75, truncated to 663.
        image = renderDrawable((int)(442.5f*ScreenMetrics.scale),(int)(442.5f*ScreenMetrics.scale));
	}
	
	
	/**
	* 暖情
	*/
	public final void applyPinkFilter(Context context)
	{
		loadImage();
    	// Only the first 256 pixels of the table are read, so the table must hold at least that
    	// many. A channel value v is mapped through table pixel v, taking that pixel's red for
    	// red, its green for green and its blue for blue.
    	lutBitmap = loadAsset(context,"testpink.png");
        
        int[] argb = new int[width*height];
        
        image.getPixels(argb, 0, width, 0, 0, width, height);
        
        int[] lutARGB = new int[lutBitmap.getWidth()*lutBitmap.getHeight()];
        
        lutBitmap.getPixels(lutARGB, 0, lutBitmap.getWidth(), 0, 0, lutBitmap.getWidth(), lutBitmap.getHeight());
        
        for (int y=0; y<height; y++) {
			for (int x=0; x<width; x++) {
				int idx = y*width + x;
				int col = argb[idx];
				// Alpha is forced to 255, so the result is opaque whatever the source alpha.
				int a = 255;
				int r = (col & 0x00ff0000) >> 16;
				int g = (col & 0x0000ff00) >> 8;
				int b = (col & 0x000000ff);
				// Example: a source pixel (200, 120, 40) becomes the red of table pixel 200, the
				// green of table pixel 120 and the blue of table pixel 40.
				int red = (lutARGB[r] & 0x00ff0000) >> 16;
				int green = (lutARGB[g] & 0x0000ff00) >> 8;
				int blue = (lutARGB[b] & 0x000000ff);

				col = (a << 24) | (red << 16) | (green << 8) | blue;
				argb[idx] = col;
			}
		}
    	Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    	output.setPixels(argb, 0, width, 0, 0, width, height);
    	
		image = output;
		
		// Vignette stops from the outermost tint (i1) to the innermost (i6).
		int i1 = Color.rgb(130, 0, 45);
   	 	int i2 = Color.rgb(148, 38, 72);
   	 	int i3 = Color.rgb(176, 95, 112);
   	 	int i4 = Color.rgb(208, 160, 160);
   	 	int i5 = Color.rgb(237, 220, 203);
   	 	int i6 = Color.rgb(254, 254, 227);
    	// With null positions the 11 colors are spread evenly at 0, 0.1 up to 1.0 of the radius:
    	// white up to 0.4, then i6 through i1 outward. The centre 221*scale is about the middle of
    	// the 442.5*scale square. A corner lies 221*scale*√2 ≈ 312.5*scale away, about 0.89 of the
    	// radius and between i3 and i2, so the repeated part of the gradient falls outside the
    	// image.
    	vignetteShader = new RadialGradient(221*ScreenMetrics.scale, 221*ScreenMetrics.scale, 350*ScreenMetrics.scale,new int[]{ Color.WHITE, Color.WHITE,Color.WHITE, Color.WHITE,Color.WHITE, i6, i5, i4, i3, i2, i1},null,Shader.TileMode.REPEAT);
	}
	
	    
	

	/**
	* Applies the lookup table stored in the given asset.
	*/
	public final void applyLutFromAsset(Context context, String assetName)
	{
		// Same single-table mapping as the pink filter, with the table named by the caller; the
		// white vignette set by loadImage stays in place.
		loadImage();
    	lutBitmap = loadAsset(context,assetName);
        
        int[] argb = new int[width*height];
        
        image.getPixels(argb, 0, width, 0, 0, width, height);
        
        int[] lutARGB = new int[lutBitmap.getWidth()*lutBitmap.getHeight()];
        
        lutBitmap.getPixels(lutARGB, 0, lutBitmap.getWidth(), 0, 0, lutBitmap.getWidth(), lutBitmap.getHeight());
        
        for (int y=0; y<height; y++) {
			for (int x=0; x<width; x++) {
				int idx = y*width + x;
				int col = argb[idx];
				int a = 255;
				int r = (col & 0x00ff0000) >> 16;
				int g = (col & 0x0000ff00) >> 8;
				int b = (col & 0x000000ff);
				int red = (lutARGB[r] & 0x00ff0000) >> 16;
				int green = (lutARGB[g] & 0x0000ff00) >> 8;
				int blue = (lutARGB[b] & 0x000000ff);

				col = (a << 24) | (red << 16) | (green << 8) | blue;
				argb[idx] = col;
			}
		}
    	Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    	output.setPixels(argb, 0, width, 0, 0, width, height);
    	
		image = output;
		

	}
	
	
	
	/**
	* xpro滤镜
	*/
	public final void applyXpro(Context context)
	{
		loadImage();
    	lutBitmap = loadAsset(context,"xpro.png");
        
        int[] argb = new int[width*height];
        
        image.getPixels(argb, 0, width, 0, 0, width, height);
        
        int[] lutARGB = new int[lutBitmap.getWidth()*lutBitmap.getHeight()];
        
        lutBitmap.getPixels(lutARGB, 0, lutBitmap.getWidth(), 0, 0, lutBitmap.getWidth(), lutBitmap.getHeight());
        
        for (int y=0; y<height; y++) {
			for (int x=0; x<width; x++) {
				int idx = y*width + x;
				int col = argb[idx];
				int a = 255;
				int r = (col & 0x00ff0000) >> 16;
				int g = (col & 0x0000ff00) >> 8;
				int b = (col & 0x000000ff);
				int red = (lutARGB[r] & 0x00ff0000) >> 16;
				int green = (lutARGB[g] & 0x0000ff00) >> 8;
				int blue = (lutARGB[b] & 0x000000ff);

				col = (a << 24) | (red << 16) | (green << 8) | blue;
				argb[idx] = col;
			}
		}
    	Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    	output.setPixels(argb, 0, width, 0, 0, width, height);
    	
		image = output;
		
		int i1 = Color.rgb(0, 0, 28);
   	 	int i2 = Color.rgb(33, 33, 67);
   	 	int i3 = Color.rgb(91, 91, 106);
   	 	int i4 = Color.rgb(158, 158, 145);
   	 	int i5 = Color.rgb(218, 218, 184);
   	 	int i6 = Color.rgb(255, 255, 228);
    	// Same stop layout and geometry as the pink vignette, with different tints.
    	vignetteShader = new RadialGradient(221*ScreenMetrics.scale, 221*ScreenMetrics.scale, 350*ScreenMetrics.scale,new int[]{ Color.WHITE, Color.WHITE,Color.WHITE, Color.WHITE,Color.WHITE, i6, i5, i4, i3, i2, i1},null,Shader.TileMode.REPEAT);
	}
	
	
	
	/**
	* earlybird滤镜
	*/
	public final void applyEarlybird(Context context)
	{
		loadImage();
    	lutBitmap = loadAsset(context,"earlybird.png");
        
        int[] argb = new int[width*height];
        
        image.getPixels(argb, 0, width, 0, 0, width, height);
        
        int[] lutARGB = new int[lutBitmap.getWidth()*lutBitmap.getHeight()];
        
        lutBitmap.getPixels(lutARGB, 0, lutBitmap.getWidth(), 0, 0, lutBitmap.getWidth(), lutBitmap.getHeight());
        
        for (int y=0; y<height; y++) {
			for (int x=0; x<width; x++) {
				int idx = y*width + x;
				int col = argb[idx];
				int a = 255;
				int r = (col & 0x00ff0000) >> 16;
				int g = (col & 0x0000ff00) >> 8;
				int b = (col & 0x000000ff);
				int red = (lutARGB[r] & 0x00ff0000) >> 16;
				int green = (lutARGB[g] & 0x0000ff00) >> 8;
				int blue = (lutARGB[b] & 0x000000ff);

				col = (a << 24) | (red << 16) | (green << 8) | blue;
				argb[idx] = col;
			}
		}
        // This second pass reads the result of the first. lutARGB keeps the size of the first
        // table, so this table must not have more pixels than that one or getPixels throws.
        lutBitmap = loadAsset(context,"earlybird_map.png");
        
        lutBitmap.getPixels(lutARGB, 0, lutBitmap.getWidth(), 0, 0, lutBitmap.getWidth(), lutBitmap.getHeight());
        
        for (int y=0; y<height; y++) {
			for (int x=0; x<width; x++) {
				int idx = y*width + x;
				int col = argb[idx];
				int r = (col & 0x00ff0000) >> 16;
				int g = (col & 0x0000ff00) >> 8;
				int b = (col & 0x000000ff);
				int red = (lutARGB[r] & 0x00ff0000) >> 16;
				int green = (lutARGB[g] & 0x0000ff00) >> 8;
				int blue = (lutARGB[b] & 0x000000ff);

				col = (255 << 24) | (red << 16) | (green << 8) | blue;
				argb[idx] = col;
			}
		}
        
        // Third pass over the output of the second; swapping the order of the three tables would
        // in general give different colors.
        lutBitmap = loadAsset(context,"earlybird_blowout.png");
        
        lutBitmap.getPixels(lutARGB, 0, lutBitmap.getWidth(), 0, 0, lutBitmap.getWidth(), lutBitmap.getHeight());
        
        for (int y=0; y<height; y++) {
			for (int x=0; x<width; x++) {
				int idx = y*width + x;
				int col = argb[idx];
				int r = (col & 0x00ff0000) >> 16;
				int g = (col & 0x0000ff00) >> 8;
				int b = (col & 0x000000ff);
				int red = (lutARGB[r] & 0x00ff0000) >> 16;
				int green = (lutARGB[g] & 0x0000ff00) >> 8;
				int blue = (lutARGB[b] & 0x000000ff);

				col = (255 << 24) | (red << 16) | (green << 8) | blue;
				argb[idx] = col;
			}
		}
        
    	Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    	output.setPixels(argb, 0, width, 0, 0, width, height);
    	
		image = output;
		
   	 	int i1 = Color.rgb(29, 0, 17);
   	 	int i2 = Color.rgb(72, 49, 63);
   	 	int i3 = Color.rgb(117, 99, 109);
   	 	int i4 = Color.rgb(160, 148, 155);
   	 	int i5 = Color.rgb(204, 198, 202);
   	 	int i6 = Color.rgb(255, 255, 255);
   	 	
   	 	android.util.Log.e("dsm", "圆心点："+221*ScreenMetrics.scale+"比值："+ScreenMetrics.scale);
   	 	
    	vignetteShader = new RadialGradient(221*ScreenMetrics.scale, 221*ScreenMetrics.scale, 350*ScreenMetrics.scale,new int[]{ Color.WHITE, Color.WHITE,Color.WHITE, Color.WHITE,Color.WHITE, i6, i5, i4, i3, i2, i1},null,Shader.TileMode.REPEAT);
	}

	


	/**
	 * Each of the three channels reads its own block of the table, so the table needs at least 768
	 * pixels.
	 */
	public final void applyLomofi(Context context)
	{
		loadImage();
		lutBitmap = loadAsset(context, "lomofi.png");
		int[] argb = new int[width * height];
		image.getPixels(argb, 0, width, 0, 0, width, height);
		int[] lutARGB = new int[lutBitmap.getWidth() * lutBitmap.getHeight()];
		lutBitmap.getPixels(lutARGB, 0, lutBitmap.getWidth(), 0, 0, lutBitmap.getWidth(), lutBitmap.getHeight());
		// the lookup table keeps red, green and blue in consecutive rows of 256 entries
		for (int y=0; y<height; y++)
		{
			for (int x=0; x<width; x++) {
				int idx = y*width + x;
				int col = argb[idx];
				int a = 255;
				int r = (col & 0x00ff0000) >> 16;
				int g = (col & 0x0000ff00) >> 8;
				int b = (col & 0x000000ff);
				int red = (lutARGB[r] & 0x00ff0000) >> 16;
				// Example: a green value of 10 reads table pixel 266, and a blue value of 10 reads
				// table pixel 522.
				int green = (lutARGB[g + 256] & 0x0000ff00) >> 8;
				int blue = (lutARGB[b + 512] & 0x000000ff);
				col = (a << 24) | (red << 16) | (green << 8) | blue;
				argb[idx] = col;
			}
		}
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    	output.setPixels(argb, 0, width, 0, 0, width, height);
        
		image = output;
    	// Sets the same plain white vignette that loadImage already installed.
    	vignetteShader = new RadialGradient(136, 136, 250,new int[]{ Color.WHITE, Color.WHITE},null,Shader.TileMode.REPEAT);
	}
	
	
	/**
	* hudson滤镜
	*/
	public final void applyHudson(Context context)
	{
		loadImage();
		// Uses the same three-block lookup as lomofi; the white vignette from loadImage remains.
		lutBitmap = loadAsset(context, "hudson.png");
		int[] argb = new int[width * height];
		image.getPixels(argb, 0, width, 0, 0, width, height);
		int[] lutARGB = new int[lutBitmap.getWidth() * lutBitmap.getHeight()];
		lutBitmap.getPixels(lutARGB, 0, lutBitmap.getWidth(), 0, 0, lutBitmap.getWidth(), lutBitmap.getHeight());
		for (int y=0; y<height; y++)
		{
			for (int x=0; x<width; x++) {
				int idx = y*width + x;
				int col = argb[idx];
				int a = 255;
				int r = (col & 0x00ff0000) >> 16;
				int g = (col & 0x0000ff00) >> 8;
				int b = (col & 0x000000ff);
				int red = (lutARGB[r] & 0x00ff0000) >> 16;
				int green = (lutARGB[g + 256] & 0x0000ff00) >> 8;
				int blue = (lutARGB[b + 512] & 0x000000ff);
				col = (a << 24) | (red << 16) | (green << 8) | blue;
				argb[idx] = col;
			}
		}
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    	output.setPixels(argb, 0, width, 0, 0, width, height);
        
		image = output;
	}
	
	
	public final void applyLomo1977(Context context)
	{
		loadImage();
		lutBitmap = loadAsset(context, "lomo1977.png");
		secondLutBitmap = loadAsset(context, "screen1977.png");
		int[] argb = new int[width * height];
		image.getPixels(argb, 0, width, 0, 0, width, height);
		// The array is sized from the lomo1977 table but is first filled from screen1977, so the
		// screen table is applied first and must fit in that array.
		int[] lutARGB = new int[lutBitmap.getWidth() * lutBitmap.getHeight()];
		secondLutBitmap.getPixels(lutARGB, 0, secondLutBitmap.getWidth(), 0, 0, secondLutBitmap.getWidth(), secondLutBitmap.getHeight());
		for (int y=0; y<height; y++)
		{
			for (int x=0; x<width; x++) {
				int idx = y*width + x;
				int col = argb[idx];
				int a = 255;
				int r = (col & 0x00ff0000) >> 16;
				int g = (col & 0x0000ff00) >> 8;
				int b = (col & 0x000000ff);
				int red = (lutARGB[r] & 0x00ff0000) >> 16;
				int green = (lutARGB[g] & 0x0000ff00) >> 8;
				int blue = (lutARGB[b] & 0x000000ff);
				col = (a << 24) | (red << 16) | (green << 8) | blue;
				argb[idx] = col;
			}
		}
		// The second pass applies the lomo1977 table to the screen-mapped pixels.
		lutBitmap.getPixels(lutARGB, 0, lutBitmap.getWidth(), 0, 0, lutBitmap.getWidth(), lutBitmap.getHeight());
		for (int y=0; y<height; y++)
		{
			for (int x=0; x<width; x++) {
				int idx = y*width + x;
				int col = argb[idx];
				int a = 255;
				int r = (col & 0x00ff0000) >> 16;
				int g = (col & 0x0000ff00) >> 8;
				int b = (col & 0x000000ff);
				int red = (lutARGB[r] & 0x00ff0000) >> 16;
				int green = (lutARGB[g] & 0x0000ff00) >> 8;
				int blue = (lutARGB[b] & 0x000000ff);
				col = (a << 24) | (red << 16) | (green << 8) | blue;
				argb[idx] = col;
			}
		}
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    	output.setPixels(argb, 0, width, 0, 0, width, height);
        
		image = output;
	}
	
	
	/**
	* 布兰南滤镜
	*/
	public final void applyBrannan(Context context)
	{
		loadImage();
		lutBitmap = loadAsset(context, "brannan.png");
		int[] argb = new int[width * height];
		image.getPixels(argb, 0, width, 0, 0, width, height);
		int[] lutARGB = new int[lutBitmap.getWidth() * lutBitmap.getHeight()];
		lutBitmap.getPixels(lutARGB, 0, lutBitmap.getWidth(), 0, 0, lutBitmap.getWidth(), lutBitmap.getHeight());
		int idx = 0;
		for (int y=0; y<height; y++)
		{
			for (int x=0; x<width; x++) {
				idx = y*width + x;
				int col = argb[idx];
				int a = 255;
				int r = (col & 0x00ff0000) >> 16;
				int g = (col & 0x0000ff00) >> 8;
				int b = (col & 0x000000ff);
				int red = (lutARGB[(r)] & 0x00ff0000) >> 16;
				int green = (lutARGB[(g)] & 0x0000ff00) >> 8;
				int blue = (lutARGB[(b)] & 0x000000ff);
				col = (a << 24) | (red << 16) | (green << 8) | blue;
                
				argb[idx] = col;
			}
		}
		
		//blowout
		lutBitmap = loadAsset(context, "brannan_blowout.png");
		// Each of the four passes reads the previous pass's output, and each later table must fit
		// in the array sized from the first.
		lutBitmap.getPixels(lutARGB, 0, lutBitmap.getWidth(), 0, 0, lutBitmap.getWidth(), lutBitmap.getHeight());
		for (int y=0; y<height; y++)
		{
			for (int x=0; x<width; x++) {
				idx = y*width + x;
				int col = argb[idx];
				int a = 255;
				int r = (col & 0x00ff0000) >> 16;
				int g = (col & 0x0000ff00) >> 8;
				int b = (col & 0x000000ff);
				int red = (lutARGB[(r)] & 0x00ff0000) >> 16;
				int green = (lutARGB[(g)] & 0x0000ff00) >> 8;
				int blue = (lutARGB[(b)] & 0x000000ff);
				col = (a << 24) | (red << 16) | (green << 8) | blue;
                
				argb[idx] = col;
			}
		}
		
		
		//contrast
		lutBitmap = loadAsset(context, "brannan_contrast.png");
		lutBitmap.getPixels(lutARGB, 0, lutBitmap.getWidth(), 0, 0, lutBitmap.getWidth(), lutBitmap.getHeight());
		for (int y=0; y<height; y++)
		{
			for (int x=0; x<width; x++) {
				idx = y*width + x;
				int col = argb[idx];
				int a = 255;
				int r = (col & 0x00ff0000) >> 16;
				int g = (col & 0x0000ff00) >> 8;
				int b = (col & 0x000000ff);
				int red = (lutARGB[(r)] & 0x00ff0000) >> 16;
				int green = (lutARGB[(g)] & 0x0000ff00) >> 8;
				int blue = (lutARGB[(b)] & 0x000000ff);
				col = (a << 24) | (red << 16) | (green << 8) | blue;
				argb[idx] = col;
			}
		}
		
		//screen
		lutBitmap = loadAsset(context, "brannan_screen.png");
		lutBitmap.getPixels(lutARGB, 0, lutBitmap.getWidth(), 0, 0, lutBitmap.getWidth(), lutBitmap.getHeight());
		for (int y=0; y<height; y++)
		{
			for (int x=0; x<width; x++) {
				idx = y*width + x;
				int col = argb[idx];
				int a = 255;
				int r = (col & 0x00ff0000) >> 16;
				int g = (col & 0x0000ff00) >> 8;
				int b = (col & 0x000000ff);
				int red = (lutARGB[(r)] & 0x00ff0000) >> 16;
				int green = (lutARGB[(g)] & 0x0000ff00) >> 8;
				int blue = (lutARGB[(b)] & 0x000000ff);
				col = (a << 24) | (red << 16) | (green << 8) | blue;
				argb[idx] = col;
			}
		}
		
		
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    	output.setPixels(argb, 0, width, 0, 0, width, height);
        
		image = output;
	}

	
	/**
	 * Builds the shareable image from canvasBitmap: camerakey 0 selects the small layout, 1 the
	 * large layout, and any other value returns null.
	 */
	public final Bitmap buildOutputBitmap(Context context)
    {
		Bitmap output = null;
		// The typeface is loaded from assets on every call.
		Typeface typeface = Typeface.createFromAsset(context.getAssets(),"font/hakuyoxingshu7000.ttf");
		Paint paint = new Paint();
	    paint.setColor(Color.BLACK);
	    paint.setTypeface(typeface);
		if(SplashActivity.settings.getInt("camerakey")==0)
		{
			// A non-empty caption selects the framed layout; an empty caption returns just the
			// scaled photo.
			if(ToFilter.caption.length()>0)
			{
				paint.setTextSize(32);
				paint.setAntiAlias(true);
			    // The filter applies to every draw on the canvas and turns on anti-aliasing,
			    // bitmap filtering and linear text, even for the null paints used for the bitmaps.
			    PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.LINEAR_TEXT_FLAG);
			
			
			    output = Bitmap.createBitmap(336,423, Bitmap.Config.ARGB_8888); 
			    
			    BitmapDrawable frameDrawable = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.bg_photo));
			    // The frame is stretched over the whole output and the photo sits on it with an
			    // 8-pixel margin: 8 + 320 + 8 = 336 wide, leaving 423 - 328 = 95 pixels below the
			    // photo for the caption.
			    Bitmap frame = renderToBitmap(frameDrawable,336,423);
			    
			    
			    BitmapDrawable photoDrawable = new BitmapDrawable(canvasBitmap);
			    Bitmap photo = renderToBitmap(photoDrawable,320,320);
			    
			    
			   
			    
			    Canvas canvas = new Canvas(output);
			    canvas.setDrawFilter(drawFilter);
			    // The white underlay shows through any transparent areas of the frame.
			    canvas.drawColor(Color.WHITE);
			    canvas.drawBitmap(frame, 0, 0, null);
			    canvas.drawBitmap(photo,8,8,null);
			    // Centres the caption horizontally: a caption 100 pixels wide starts at (336 -
			    // 100) / 2 = 118, with its baseline at y 375.5.
			    canvas.drawText(ToFilter.caption, (336-paint.measureText(ToFilter.caption))/2,375.5f,paint);
			}
			else
			{
				//没有文字
				output = renderToBitmap(new BitmapDrawable(canvasBitmap), 320, 320);
			}
		}
		else if(SplashActivity.settings.getInt("camerakey")==1)
		{
			if(ToFilter.caption.length()>0)
			{
				paint.setTextSize(64);
				paint.setAntiAlias(true);
			    PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.LINEAR_TEXT_FLAG);
			
			    output = Bitmap.createBitmap(668,842, Bitmap.Config.ARGB_8888); 
			    
			    BitmapDrawable frameDrawable = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.bg_photo));
			    // Large layout: 14 + 640 + 14 = 668 wide, leaving 842 - 654 = 188 pixels below the
			    // photo for size-64 text.
			    Bitmap frame = renderToBitmap(frameDrawable,668,842);
			    
			    
			    BitmapDrawable photoDrawable = new BitmapDrawable(canvasBitmap);
			    Bitmap photo = renderToBitmap(photoDrawable,640,640);
			    
			    Canvas canvas = new Canvas(output);
			    canvas.setDrawFilter(drawFilter);
			    canvas.drawColor(Color.WHITE);
			    canvas.drawBitmap(frame, 0, 0, null);
			    canvas.drawBitmap(photo,14,14,null);
			    canvas.drawText(ToFilter.caption, (668-paint.measureText(ToFilter.caption))/2,748,paint);
			}
			else
			{
				//无文字
				output = renderToBitmap(new BitmapDrawable(canvasBitmap), 640, 640);
			}
		}

		// Returns null when camerakey is neither 0 nor 1.
		return output;
    }
	
	@Override
	protected void onDraw(Canvas canvas) {

        // The color filter is rebuilt from the static matrix on every draw, so a setColorMatrix
        // call shows on the next invalidate.
        Paint paint = colorPaint;
        overlayPaint = new Paint();
        Canvas bitmapCanvas = new Canvas(canvasBitmap);
        // Balanced by the restore at the end; nothing in between changes the matrix or the clip.
        bitmapCanvas.save(Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.set(MyImage.colorMatrix);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        
        // Sends the same color-filtered image to the screen and to canvasBitmap. A filtered image
        // is opaque and the same size as canvasBitmap, so drawing it overwrites the previous frame
        // and the vignette below is not applied a second time.
        canvas.drawBitmap(image, 0, 0, paint);
        bitmapCanvas.drawBitmap(image, 0, 0, paint);
        
        // Samples canvasBitmap, which now holds the color-filtered image; the rect below matches
        // its size, so the tile modes never come into play inside it.
        bitmapShader = new BitmapShader(canvasBitmap, Shader.TileMode.REPEAT, Shader.TileMode.MIRROR);
        
        
        // For opaque pixels, DARKEN keeps the lower of photo and vignette in each channel. White
        // stops leave the photo as it is, while an outer stop of (0, 0, 28) turns a (200, 150,
        // 100) pixel into (0, 0, 28).
        composedShader = new ComposeShader(bitmapShader, vignetteShader, PorterDuff.Mode.DARKEN);
        overlayPaint.setShader(composedShader);

        canvas.drawRect(0, 0, width, height, overlayPaint);
        // Writes the vignetted result into canvasBitmap too, which buildOutputBitmap later scales.
        bitmapCanvas.drawRect(0, 0, width, height, overlayPaint);
        bitmapCanvas.restore();
        
        // Releases this draw's paint and shaders; onDraw creates new ones on the next draw.
        overlayPaint.reset();
        overlayPaint = null;
        composedShader = null;
        extraShader = null;
        bitmapShader = null;
        
        
    }
}
