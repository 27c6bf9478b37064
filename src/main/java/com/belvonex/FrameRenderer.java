package com.belvonex;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import java.io.IOException;
import java.io.InputStream;

/**
 * 按花边形状裁剪图片或纹理，绘制带边框的相框图片。
 */
public final class FrameRenderer {

    /**
     * Returns a new ARGB_8888 bitmap of the canvas size holding the chosen outline, filled and
     * stroked; the caller owns it. canvasWidth and canvasHeight must truncate to positive ints, or
     * Bitmap.createBitmap throws. texturesIndex 0 fills with userBitmap, which is not recycled
     * here; any other value fills with a bundled texture instead. modeIndex 0 to 13 picks the
     * outline builder.
     */
    public static Bitmap renderFramedBitmap(float canvasWidth, float canvasHeight,
                                            int texturesIndex, int modeIndex,
                                            AssetManager assetManager, Bitmap userBitmap) {
        // The cast truncates: a 640.9 by 480.5 canvas gives a 640 by 480 bitmap, while the layer
        // bounds and every path below still use the float sizes.
        Bitmap modified = Bitmap.createBitmap((int) canvasWidth, (int) canvasHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(modified);

        // maskPaint is reused in sequence: first with its default opaque colour to draw the mask,
        // then with SRC_IN to draw the image or texture over that mask.
        final Paint maskPaint = new Paint();
        final Paint strokePaint = new Paint();
        Path path = new Path();
        Bitmap trueBitmap = userBitmap;
        if (texturesIndex != 0) {
            // The texture replaces the caller's image entirely, e.g. index 3 loads
            // frame_shading/shading_3.jpg; a missing or undecodable asset yields null, which the
            // fill step treats as having no image.
            trueBitmap = loadAsset("frame_shading/shading_" + String.valueOf(texturesIndex) + ".jpg", assetManager);
        }
        canvas.save(Canvas.ALL_SAVE_FLAG);
        // Each case swaps in a freshly built closed path; any index outside 0 to 13 keeps the
        // empty Path created above, so the mask, the fill and the stroke all draw nothing.
        switch (modeIndex) {
            case 0:
                path = buildRectFrame(canvasWidth, canvasHeight);
                break;
            case 1:
                path = buildWaveFrame(canvasWidth, canvasHeight);
                break;
            case 2:
                path = buildArcFrame(canvasWidth, canvasHeight);
                break;
            case 3:
                path = buildNotchFrame(canvasWidth, canvasHeight);
                break;
            case 4:
                path = buildLeafFrame(canvasWidth, canvasHeight);
                break;
            case 5:
                path = buildRoundCornerFrame(canvasWidth, canvasHeight);
                break;
            case 6:
                path = buildTabFrame(canvasWidth, canvasHeight);
                break;
            case 7:
                path = buildScallopFrame(canvasWidth, canvasHeight);
                break;
            case 8:
                path = buildZigzagFrame(canvasWidth, canvasHeight);
                break;
            case 9:
                path = buildWavyFrame(canvasWidth, canvasHeight);
                break;
            case 10:
                path = buildStepFrame(canvasWidth, canvasHeight);
                break;
            case 11:
                path = buildBumpFrame(canvasWidth, canvasHeight);
                break;
            case 12:
                path = buildOvalFrame(canvasWidth, canvasHeight);
                break;
            case 13:
                path = buildDiamondFrame(canvasWidth, canvasHeight);
                break;
            default:
                break;
        }
        // 画mask,作为背景
        maskPaint.setAntiAlias(true);
        // 离屏,这个操作会创建一个新的图层
        canvas.saveLayer(0, 0, canvasWidth, canvasHeight, maskPaint, Canvas.ALL_SAVE_FLAG);
        // 画形状
        canvas.drawPath(path, maskPaint);
        // 去除锯齿
        PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.LINEAR_TEXT_FLAG);
        // Installed only after the mask is drawn, so it applies to the image and outline draws
        // that follow: it clears no flags and forces anti-aliasing, bitmap filtering and linear
        // text on each of them.
        canvas.setDrawFilter(drawFilter);
        // 选择图片与Src重合的区域
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // 图片相对画布太小，或者画布较小时，用纹理平铺绘制
        if (trueBitmap == null) {
            // With no source image (a texture that cannot be loaded, or no user bitmap) the frame
            // stays unfilled, and only the outline below is drawn.
        } else if ((trueBitmap.getWidth() / canvasWidth) < 1.f / 3 || (trueBitmap.getHeight() / canvasHeight) < 1.f / 3 || canvasWidth < 600 || canvasHeight < 600) {
            // Tiled fill, taken when the image is below one third of the canvas in either
            // dimension or the canvas is below 600 in either. E.g. a 1000 by 1000 canvas with a
            // 300 by 900 image: 300 / 1000 = 0.3 < 0.333, so the image repeats at its own scale in
            // both directions instead of being stretched.
            BitmapShader bitmapShader = new BitmapShader(trueBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            maskPaint.setShader(bitmapShader);
            // Filling the same path again with the SRC_IN paint keeps the repeated pattern only
            // where the mask already has pixels.
            canvas.drawPath(path, maskPaint);
        } else {
            //一般图片是进入这里。通过计算可以得到缩放因子，以及像素点偏移量。
            int bmWidth = trueBitmap.getWidth();
            int bmHeight = trueBitmap.getHeight();
            // Cover scaling: the larger ratio makes the image reach or exceed both canvas sides.
            // E.g. canvas 1000 by 800, image 2000 by 1000: ratios 0.5 and 0.8, scale 0.8, scaled
            // image 1600 by 800.
            float scale = Math.max(canvasWidth / bmWidth, canvasHeight / bmHeight);
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            // Shifts half the overflow off each side so the image is centred; in the example x
            // moves by -(1600 - 1000) / 2 = -300 and y by 0. The translation is applied after the
            // scale, so it is in canvas pixels.
            matrix.postTranslate(-(bmWidth * scale - canvasWidth) / 2f, -(bmHeight * scale - canvasHeight) / 2f);
            // Now drawing operation will be draw on this layer.
            canvas.drawBitmap(trueBitmap, matrix, maskPaint);
            matrix.reset();
        }

        // 画描边
        strokePaint.setAntiAlias(true);
        // Alpha 80 of 255, about 31 percent opacity, over a mid-grey.
        strokePaint.setColor(Color.argb(80, 130, 130, 130));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2.f);
        // Drawn without the SRC_IN mode, so the outline is not clipped to the mask; the 2-pixel
        // stroke straddles the path, with about 1 pixel falling outside the filled shape.
        canvas.drawPath(path, strokePaint);

        // Pops the layer opened by saveLayer, which composites the masked image and the outline
        // onto modified.
        canvas.restore();
        // Only a texture decoded by loadAsset is recycled here; when texturesIndex is 0 the bitmap
        // belongs to the caller and is left untouched, and the null check covers a failed load.
        if (trueBitmap != null && !trueBitmap.isRecycled() && texturesIndex != 0) {
            trueBitmap.recycle();
        }
        path.reset();
        maskPaint.reset();
        strokePaint.reset();
        // 显式建议gc()
        System.gc();
        return modified;
    }

    /**
     * Opens the named asset, decodes it with default options and returns the bitmap; any exception
     * is printed and reported as null, and BitmapFactory itself returns null for data it cannot
     * decode, so the caller must handle null.
     */
    private static Bitmap loadAsset(final String filename, AssetManager assetManager) {
        Bitmap bitmap = null;
        BitmapFactory.Options options;
        try {
            options = new BitmapFactory.Options();
            InputStream input = assetManager.open(filename);
            bitmap = BitmapFactory.decodeStream(input, null, options);
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private static Path buildZigzagFrame(float canvasWidth, float canvasHeight) {
        Path path = new Path();
        float reduceWidth;
        float reduceHeight;
        int mvNumX;
        int mvNumY;

        // Subtracting 28 + 48 leaves the span between the first tooth point at 38 and the last at
        // canvasWidth - 38. E.g. canvasWidth 1000 gives reduceWidth 924, and 924 / 13.5 = 68.4, so
        // 68 points before the parity fix.
        reduceWidth = canvasWidth - 28 - 48;
        reduceHeight = canvasHeight - 28 - 48;
        mvNumX = (int) Math.floor(reduceWidth / 13.5f);
        mvNumY = (int) Math.floor(reduceHeight / 13.5f);
        // 锯齿个数保持为奇数
        if (mvNumX % 2 == 0)
            ++mvNumX;
        if (mvNumY % 2 == 0)
            ++mvNumY;

        // Dividing by count - 1 places index 0 at 38 and the last index at canvasWidth - 38; in
        // the example the points are 924 / 68 = 13.59 apart.
        float divideX = reduceWidth / (mvNumX - 1);
        float divideY = reduceHeight / (mvNumY - 1);

        path.moveTo(14, 14);
        for (int x = 0; x < mvNumX; ++x) {
            // Odd indices go out to the line at 3, even ones stay on 14.
            if ((x + 1) % 2 == 0)
                path.lineTo(x * divideX + 38, 3);
            else
                path.lineTo(x * divideX + 38, 14);
        }
        path.lineTo(canvasWidth - 14, 14);
        for (int y = 0; y < mvNumY; ++y) {
            if ((y + 1) % 2 == 0)
                path.lineTo(canvasWidth - 3, y * divideY + 38);
            else
                path.lineTo(canvasWidth - 14, y * divideY + 38);
        }
        path.lineTo(canvasWidth - 14, canvasHeight - 14);
        // The bottom replays the top positions right to left with the same parity, so its teeth
        // line up with the top ones; the left side does the same with the right side's positions.
        for (int x = mvNumX - 1; x >= 0; --x) {
            if (x % 2 == 0)
                path.lineTo(x * divideX + 38, canvasHeight - 14);
            else
                path.lineTo(x * divideX + 38, canvasHeight - 3);
        }
        path.lineTo(14, canvasHeight - 14);
        for (int y = mvNumY - 1; y >= 0; --y) {
            if (y % 2 == 0)
                path.lineTo(14, y * divideY + 38);
            else
                path.lineTo(3, y * divideY + 38);
        }

        path.close();
        return path;
    }

    /**
     * Outline with V-shaped notches: the edge runs along inset 3 and dips 10 pixels inward to a
     * point at inset 13, each notch 13 pixels wide, with a plain 26-pixel run next to every
     * corner.
     */
    private static Path buildStepFrame(float canvasWidth, float canvasHeight) {
        Path path = new Path();
        float reduceWidth;
        float reduceHeight;
        int mvNumX;
        int mvNumY;

        reduceWidth = canvasWidth - 6 - 52 - 13;
        reduceHeight = canvasHeight - 6 - 52 - 13;
        // Counts notch periods of nominal 50, rounds up only when the leftover exceeds 0.7 of a
        // period, then stretches the period to fit. E.g. canvasWidth 1059: reduceWidth 988, floor
        // 19, leftover 38 / 50 = 0.76, so 20 periods of 49.4.
        mvNumX = (int) Math.floor(reduceWidth / 50);
        if ((reduceWidth % 50) / 50 > 0.7f)
            ++mvNumX;
        float divideX = reduceWidth / mvNumX;
        mvNumY = (int) Math.floor(reduceHeight / 50);
        if ((reduceHeight % 50) / 50 > 0.7f)
            ++mvNumY;
        float divideY = reduceHeight / mvNumY;

        path.moveTo(3, 3);
        path.lineTo(29, 3);
        // Each pass finishes notch x and runs flat to where notch x + 1 starts; the last pass ends
        // at 29 + mvNumX * divideX = canvasWidth - 42, where the fixed corner notch begins, so
        // every side carries mvNumX + 1 notches.
        for (int x = 0; x < mvNumX; ++x) {
            path.lineTo(35.5f + x * divideX, 13);
            path.lineTo(42 + x * divideX, 3);
            path.lineTo(29 + (x + 1) * divideX, 3);
        }
        path.lineTo(canvasWidth - 3 - 26 - 6.5f, 13);
        path.lineTo(canvasWidth - 3 - 26, 3);
        path.lineTo(canvasWidth - 3, 3);
        path.lineTo(canvasWidth - 3, 29);
        for (int y = 0; y < mvNumY; ++y) {
            path.lineTo(canvasWidth - 13, 35.5f + y * divideY);
            path.lineTo(canvasWidth - 3, 42 + y * divideY);
            path.lineTo(canvasWidth - 3, 29 + (y + 1) * divideY);
        }
        path.lineTo(canvasWidth - 13, canvasHeight - 3 - 26 - 6.5f);
        path.lineTo(canvasWidth - 3, canvasHeight - 3 - 26);
        path.lineTo(canvasWidth - 3, canvasHeight - 3);
        path.lineTo(canvasWidth - 3 - 26, canvasHeight - 3);
        path.lineTo(canvasWidth - 3 - 26 - 6.5f, canvasHeight - 13);

        // Bottom and left replay the same notch positions in reverse so the path keeps going
        // around in one direction and opposite notches line up.
        for (int x = mvNumX - 1; x >= 0; --x) {
            path.lineTo(29 + (x + 1) * divideX, canvasHeight - 3);
            path.lineTo(42 + x * divideX, canvasHeight - 3);
            path.lineTo(35.5f + x * divideX, canvasHeight - 13);
        }
        path.lineTo(29, canvasHeight - 3);
        path.lineTo(3, canvasHeight - 3);
        path.lineTo(3, canvasHeight - 3 - 26);
        path.lineTo(13, canvasHeight - 3 - 26 - 6.5f);

        for (int y = mvNumY - 1; y >= 0; --y) {
            path.lineTo(3, 29 + (y + 1) * divideY);
            path.lineTo(3, 42 + y * divideY);
            path.lineTo(13, 35.5f + y * divideY);
        }
        path.lineTo(3, 29);

        path.close();
        return path;
    }

    /**
     * Outline with rectangular tabs: the edge sits on inset 11 and each tab steps out to inset 3,
     * 8 pixels high, with a 23-pixel gap before, between and after the tabs on each side.
     */
    private static Path buildTabFrame(float canvasWidth, float canvasHeight) {
        Path path = new Path();
        float reduceWidth;
        float reduceHeight;
        int mvNumX;
        int mvNumY;

        float period = 53;
        reduceWidth = canvasWidth - 22 - 23;
        reduceHeight = canvasHeight - 22 - 23;
        // Same rounding rule with period 53; e.g. canvasWidth 1000: reduceWidth 955, 955 / 53 =
        // 18.02 with leftover 1 / 53, so 18 tabs with divideX 53.06, each tab 53.06 - 23 = 30.06
        // wide.
        mvNumX = (int) Math.floor(reduceWidth / (period));
        if (((reduceWidth) % (period)) / (period) > 0.7f)
            ++mvNumX;
        float divideX = reduceWidth / (mvNumX);
        mvNumY = (int) Math.floor(reduceHeight / (period));
        if (((reduceHeight) % (period)) / (period) > 0.7f)
            ++mvNumY;
        float divideY = reduceHeight / (mvNumY);

        path.moveTo(11, 11);
        // Per pass: along the inner edge to the tab start at 34 + x * divideX, out to 3, across,
        // and back to 11 at the tab end (x + 1) * divideX + 11; the last tab ends at 11 +
        // reduceWidth = canvasWidth - 34.
        for (int x = 0; x < mvNumX; ++x) {
            path.lineTo(x * divideX + 34, 11);
            path.lineTo(x * divideX + 34, 3);
            path.lineTo((x + 1) * divideX + 11, 3);
            path.lineTo((x + 1) * divideX + 11, 11);
        }
        path.lineTo(canvasWidth - 11, 11);
        for (int y = 0; y < mvNumY; ++y) {
            path.lineTo(canvasWidth - 11, y * divideY + 34);
            path.lineTo(canvasWidth - 3, y * divideY + 34);
            path.lineTo(canvasWidth - 3, (y + 1) * divideY + 11);
            path.lineTo(canvasWidth - 11, (y + 1) * divideY + 11);
        }
        path.lineTo(canvasWidth - 11, canvasHeight - 11);
        // The bottom and left loops visit the same tab edges in reverse order, so tabs on opposite
        // sides line up.
        for (int x = mvNumX - 1; x >= 0; --x) {
            path.lineTo((x + 1) * divideX + 11, canvasHeight - 11);
            path.lineTo((x + 1) * divideX + 11, canvasHeight - 3);
            path.lineTo(x * divideX + 34, canvasHeight - 3);
            path.lineTo(x * divideX + 34, canvasHeight - 11);
        }

        path.lineTo(11, canvasHeight - 11);
        for (int y = mvNumY - 1; y >= 0; --y) {
            path.lineTo(11, (y + 1) * divideY + 11);
            path.lineTo(3, (y + 1) * divideY + 11);
            path.lineTo(3, y * divideY + 34);
            path.lineTo(11, y * divideY + 34);
        }

        path.close();
        return path;
    }

    /**
     * Outline with flat-bottomed notches: along inset 2 the edge slopes 6 pixels across to inset
     * 9, runs 15 pixels flat and slopes back, 27 pixels per notch, leaving 20 plain pixels next to
     * each corner.
     */
    private static Path buildNotchFrame(float canvasWidth, float canvasHeight) {
        Path path = new Path();
        float period = 50;
        float reduceWidth;
        float reduceHeight;
        int mvNumX;
        int mvNumY;

        reduceWidth = canvasWidth - 4 - 40 - 15 - 12;
        reduceHeight = canvasHeight - 4 - 40 - 15 - 12;
        // Period 50 with the 0.7 round-up; e.g. canvasWidth 1000: reduceWidth 929, 929 / 50 =
        // 18.58, leftover 0.58 is not above 0.7, so 18 periods of 51.61 and, with the fixed corner
        // notch, 19 notches on the top edge.
        mvNumX = (int) Math.floor(reduceWidth / (period));
        if (((reduceWidth) % (period)) / (period) > 0.7f)
            ++mvNumX;
        float divideX = (reduceWidth) / (mvNumX);
        mvNumY = (int) Math.floor(reduceHeight / (period));
        if (((reduceHeight) % (period)) / (period) > 0.7f)
            ++mvNumY;
        float divideY = (reduceHeight) / (mvNumY);

        path.moveTo(2, 2);
        path.lineTo(22, 2);
        for (int x = 0; x < mvNumX; ++x) {
            path.lineTo(28 + x * divideX, 9);
            path.lineTo(43 + x * divideX, 9);
            path.lineTo(49 + x * divideX, 2);
            path.lineTo(22 + (x + 1) * divideX, 2);
        }
        // Fixed last notch: the loop ends at 22 + reduceWidth = canvasWidth - 49, exactly where
        // this notch's slope begins, and the notch ends 20 pixels from the corner.
        path.lineTo(canvasWidth - 2 - 20 - 6 - 15, 9);
        path.lineTo(canvasWidth - 2 - 20 - 6, 9);
        path.lineTo(canvasWidth - 2 - 20, 2);
        path.lineTo(canvasWidth - 2, 2);
        path.lineTo(canvasWidth - 2, 22);
        for (int y = 0; y < mvNumY; ++y) {
            path.lineTo(canvasWidth - 9, 28 + y * divideY);
            path.lineTo(canvasWidth - 9, 43 + y * divideY);
            path.lineTo(canvasWidth - 2, 49 + y * divideY);
            path.lineTo(canvasWidth - 2, 22 + (y + 1) * divideY);
        }
        path.lineTo(canvasWidth - 9, canvasHeight - 2 - 20 - 6 - 15);
        path.lineTo(canvasWidth - 9, canvasHeight - 2 - 20 - 6);
        path.lineTo(canvasWidth - 2, canvasHeight - 2 - 20);
        path.lineTo(canvasWidth - 2, canvasHeight - 2);
        path.lineTo(canvasWidth - 2 - 20, canvasHeight - 2);
        path.lineTo(canvasWidth - 2 - 20 - 6, canvasHeight - 9);
        path.lineTo(canvasWidth - 2 - 20 - 6 - 15, canvasHeight - 9);

        // The bottom and left loops walk the same notches in reverse, each notch traced from its
        // far end, so they mirror the top and right sides.
        for (int x = mvNumX - 1; x >= 0; --x) {
            path.lineTo(22 + (x + 1) * divideX, canvasHeight - 2);
            path.lineTo(49 + x * divideX, canvasHeight - 2);
            path.lineTo(43 + x * divideX, canvasHeight - 9);
            path.lineTo(28 + x * divideX, canvasHeight - 9);
        }
        path.lineTo(22, canvasHeight - 2);
        path.lineTo(2, canvasHeight - 2);
        path.lineTo(2, canvasHeight - 2 - 20);
        path.lineTo(9, canvasHeight - 2 - 20 - 6);
        path.lineTo(9, canvasHeight - 2 - 20 - 6 - 15);

        for (int y = mvNumY - 1; y >= 0; --y) {
            path.lineTo(2, 22 + (y + 1) * divideY);
            path.lineTo(2, 49 + y * divideY);
            path.lineTo(9, 43 + y * divideY);
            path.lineTo(9, 28 + y * divideY);
        }
        path.lineTo(2, 22);

        path.close();
        return path;
    }

    /**
     * Plain rectangle inset 2 pixels on every side, e.g. corners (2, 2) and (998, 798) for a 1000
     * by 800 canvas.
     */
    private static Path buildRectFrame(float canvasWidth, float canvasHeight) {
        Path path = new Path();
        float padding = 2;

        path.moveTo(padding, padding);
        path.lineTo(canvasWidth - padding, padding);
        path.lineTo(canvasWidth - padding, canvasHeight - padding);
        path.lineTo(padding, canvasHeight - padding);

        path.close();
        return path;
    }

    /**
     * Outline with triangular spikes: the edge runs along inset 15 and each spike rises to a point
     * at inset 4, 16 pixels wide at the base and 11 high, with 13 plain pixels next to each
     * corner.
     */
    private static Path buildDiamondFrame(float canvasWidth, float canvasHeight) {
        Path path = new Path();
        float reduceWidth;
        float reduceHeight;
        int mvNumX;
        int mvNumY;

        reduceWidth = canvasWidth - 30 - 26 - 16;
        reduceHeight = canvasHeight - 30 - 26 - 16;
        // Period 29 with the 0.7 round-up; e.g. canvasWidth 1000: reduceWidth 928 is exactly 32 *
        // 29, so divideX is 29 and, counting the spike drawn before the loop, the top carries 33
        // spikes.
        mvNumX = (int) Math.floor(reduceWidth / 29);
        if ((reduceWidth % 29) / 29 > 0.7f)
            ++mvNumX;
        float divideX = (reduceWidth) / (mvNumX);
        mvNumY = (int) Math.floor(reduceHeight / 29);
        if ((reduceHeight % 29) / 29 > 0.7f)
            ++mvNumY;
        float divideY = (reduceHeight) / (mvNumY);

        path.moveTo(15, 15);
        path.lineTo(28, 15);
        path.lineTo(36, 4);

        // Each pass closes spike x at 44 + x * divideX and climbs spike x + 1; the last climb
        // reaches 36 + reduceWidth = canvasWidth - 36, and the fixed run that follows closes that
        // spike at the corner.
        for (int x = 0; x < mvNumX; ++x) {
            path.lineTo(44 + x * divideX, 15);
            path.lineTo(28 + (x + 1) * divideX, 15);
            path.lineTo(36 + (x + 1) * divideX, 4);
        }
        path.lineTo(canvasWidth - 15 - 13, 15);
        path.lineTo(canvasWidth - 15, 15);
        path.lineTo(canvasWidth - 15, 28);
        path.lineTo(canvasWidth - 4, 36);

        for (int y = 0; y < mvNumY; ++y) {
            path.lineTo(canvasWidth - 15, 44 + y * divideY);
            path.lineTo(canvasWidth - 15, 28 + (y + 1) * divideY);
            path.lineTo(canvasWidth - 4, 36 + (y + 1) * divideY);
        }
        path.lineTo(canvasWidth - 15, canvasHeight - 15 - 13);
        path.lineTo(canvasWidth - 15, canvasHeight - 15);
        path.lineTo(canvasWidth - 15 - 13, canvasHeight - 15);

        // The bottom walks the same spikes right to left, apex first, so opposite spikes line up;
        // the left side mirrors the right the same way.
        for (int x = mvNumX - 1; x >= 0; --x) {
            path.lineTo(36 + (x + 1) * divideX, canvasHeight - 4);
            path.lineTo(28 + (x + 1) * divideX, canvasHeight - 15);
            path.lineTo(44 + x * divideX, canvasHeight - 15);
        }
        path.lineTo(36, canvasHeight - 4);
        path.lineTo(28, canvasHeight - 15);
        path.lineTo(15, canvasHeight - 15);
        path.lineTo(15, canvasHeight - 15 - 13);

        for (int y = mvNumY - 1; y >= 0; --y) {
            path.lineTo(4, 36 + (y + 1) * divideY);
            path.lineTo(15, 28 + (y + 1) * divideY);
            path.lineTo(15, 44 + y * divideY);
        }
        path.lineTo(4, 36);
        path.lineTo(15, 28);

        path.close();


        return path;
    }

    /**
     * Outline with rounded bumps: the edge runs along inset 11 with 21 plain pixels next to each
     * corner, and each bump steps 2 pixels outward and then arcs out over 31 pixels.
     */
    private static Path buildScallopFrame(float canvasWidth, float canvasHeight) {
        Path path = new Path();
        float reduceWidth;
        float reduceHeight;
        int mvNumX;
        int mvNumY;

        reduceWidth = canvasWidth - 22 - 42 - 31;
        reduceHeight = canvasHeight - 22 - 42 - 31;
        // Period 54 with the 0.7 round-up; e.g. canvasWidth 1000: reduceWidth 905, 905 / 54 =
        // 16.76, leftover 41 / 54 = 0.76 exceeds 0.7, so 17 periods of 53.24, and with the first
        // bump 18 bumps on top.
        mvNumX = (int) Math.floor(reduceWidth / 54);
        if ((reduceWidth % 54) / 54 > 0.7f)
            ++mvNumX;
        float divideX = (reduceWidth) / (mvNumX);
        mvNumY = (int) Math.floor(reduceHeight / 54);
        if ((reduceHeight % 54) / 54 > 0.7f)
            ++mvNumY;
        float divideY = (reduceHeight) / (mvNumY);

        path.moveTo(11, 11);
        path.lineTo(32, 11);
        path.lineTo(32, 9);
        // Both control points at y 1 put the bump's highest point at (9 + 3 * 1 + 3 * 1 + 9) / 8 =
        // 3; the controls sit 1/8 and 7/8 of the way across the 31-pixel width.
        path.cubicTo(35.875f, 1, 59.125f, 1, 63, 9);
        path.lineTo(63, 11);

        // Each pass adds one bump one divideX further right; the last ends at 63 + reduceWidth =
        // canvasWidth - 32, leaving the 21-pixel plain run to the corner.
        for (int x = 0; x < mvNumX; ++x) {
            path.lineTo(32 + (x + 1) * divideX, 11);
            path.lineTo(32 + (x + 1) * divideX, 9);
            path.cubicTo(32 + (x + 1) * divideX + 3.875f, 1,
                    32 + (x + 1) * divideX + 27.125f, 1,
                    32 + (x + 1) * divideX + 31, 9);
            path.lineTo(32 + (x + 1) * divideX + 31, 11);
        }
        path.lineTo(canvasWidth - 11, 11);
        path.lineTo(canvasWidth - 11, 32);
        path.lineTo(canvasWidth - 11 + 2, 32);
        path.cubicTo(canvasWidth - 2 + 1, 35.875f,
                canvasWidth - 2 + 1, 59.125f,
                canvasWidth - 11 + 2, 63);
        path.lineTo(canvasWidth - 11, 63);

        for (int y = 0; y < mvNumY; ++y) {
            path.lineTo(canvasWidth - 11, 32 + (y + 1) * divideY);
            path.lineTo(canvasWidth - 11 + 2, 32 + (y + 1) * divideY);
            path.cubicTo(canvasWidth - 2 + 1, 32 + (y + 1) * divideY + 3.875f,
                    canvasWidth - 2 + 1, 32 + (y + 1) * divideY + 27.125f,
                    canvasWidth - 11 + 2, 32 + (y + 1) * divideY + 31);
            path.lineTo(canvasWidth - 11, 32 + (y + 1) * divideY + 31);
        }
        path.lineTo(canvasWidth - 11, canvasHeight - 11);
        path.lineTo(canvasWidth - 11 - 21, canvasHeight - 11);

        // Bottom bumps are drawn right to left starting from canvasWidth - 32, mirroring the top
        // so they line up with the top bumps.
        for (int x = mvNumX - 1; x >= 0; --x) {
            path.lineTo(63 + (x + 1) * divideX, canvasHeight - 11 + 2);
            path.cubicTo(59.125f + (x + 1) * divideX, canvasHeight - 2 + 1,
                    35.875f + (x + 1) * divideX, canvasHeight - 2 + 1,
                    32 + (x + 1) * divideX, canvasHeight - 11 + 2);
            path.lineTo(32 + (x + 1) * divideX, canvasHeight - 11);
            path.lineTo(63 + x * divideX, canvasHeight - 11);
        }
        path.lineTo(63, canvasHeight - 11 + 2);
        path.cubicTo(59.125f, canvasHeight - 2 + 1,
                35.875f, canvasHeight - 2 + 1,
                32, canvasHeight - 11 + 2);
        path.lineTo(32, canvasHeight - 11);
        path.lineTo(11, canvasHeight - 11);
        path.lineTo(11, canvasHeight - 11 - 21);

        for (int y = mvNumY - 1; y >= 0; --y) {
            path.lineTo(9, 63 + (y + 1) * divideY);
            path.cubicTo(1, 59.125f + (y + 1) * divideY,
                    1, 35.875f + (y + 1) * divideY,
                    9, 32 + (y + 1) * divideY);
            path.lineTo(11, 32 + (y + 1) * divideY);
            path.lineTo(11, 63 + y * divideY);
        }
        path.lineTo(9, 63);
        path.cubicTo(1, 59.125f, 1, 35.875f, 9, 32);
        path.lineTo(11, 32);

        path.close();

        return path;
    }

    /**
     * Outline of outward arches: each side is a chain of arches that start and end on inset 12 and
     * bulge toward the edge, joined at every corner by a cubic and a quadratic curve.
     */
    private static Path buildWaveFrame(float canvasWidth, float canvasHeight) {
        Path path = new Path();
        float reduceWidth;
        float reduceHeight;
        int mvNumX;
        int mvNumY;

        reduceWidth = canvasWidth - 6 - 42;
        reduceHeight = canvasHeight - 6 - 42;
        // Period 20 with the 0.7 round-up; e.g. canvasWidth 1000: reduceWidth 952, 952 / 20 =
        // 47.6, leftover 0.6 is not above 0.7, so 47 arches of 20.26 spanning x 24 to canvasWidth
        // - 24.
        mvNumX = (int) Math.floor(reduceWidth / 20);
        if ((reduceWidth % 20) / 20 > 0.7f)
            ++mvNumX;
        float divideX = (reduceWidth) / (mvNumX);
        mvNumY = (int) Math.floor(reduceHeight / 20);
        if ((reduceHeight % 20) / 20 > 0.7f)
            ++mvNumY;
        float divideY = (reduceHeight) / (mvNumY);

        path.moveTo(24, 12);
        for (int x = 0; x < mvNumX; ++x) {
            // Controls at 1/7 and 6/7 of the step and at y 0 give each arch a peak of (12 + 0 + 0
            // + 12) / 8 = 3.
            path.cubicTo(24 + divideX / 7 + x * divideX, 0,
                    24 + 6 * divideX / 7 + x * divideX, 0,
                    24 + (x + 1) * divideX, 12);
        }
        // Top-right corner: from (canvasWidth - 24, 12) around to (canvasWidth - 12, 24), where
        // the right side's arches start.
        path.cubicTo(canvasWidth - 20, 0,
                canvasWidth - 5, 3,
                canvasWidth - 3, 13);
        path.quadTo(canvasWidth - 3 + 1, 22, canvasWidth - 12, 24);

        for (int y = 0; y < mvNumY; ++y) {
            path.cubicTo(canvasWidth - 3 + 3, 24 + divideY / 7 + y * divideY,
                    canvasWidth - 3 + 3, 24 + 6 * divideY / 7 + y * divideY,
                    canvasWidth - 12, 24 + (y + 1) * divideY);
        }
        path.cubicTo(canvasWidth - 3 + 3, canvasHeight - 20,
                canvasWidth - 3, canvasHeight - 5,
                canvasWidth - 13, canvasHeight - 3);
        path.quadTo(canvasWidth - 22, canvasHeight - 3 + 1, canvasWidth - 3 - 21, canvasHeight - 12);
        // Bottom and left arches reuse the same steps in reverse, with the two controls swapped so
        // each curve keeps its shape when walked backward.
        for (int x = mvNumX - 1; x >= 0; --x) {
            path.cubicTo(24 + 6 * divideX / 7 + x * divideX, canvasHeight - 3 + 3,
                    24 + divideX / 7 + x * divideX, canvasHeight - 3 + 3,
                    24 + x * divideX, canvasHeight - 12);
        }
        path.quadTo(22, canvasHeight - 3 + 1, 13, canvasHeight - 3);
        path.cubicTo(3, canvasHeight - 5, 0, canvasHeight - 20, 12, canvasHeight - 3 - 21);

        for (int y = mvNumY - 1; y >= 0; --y) {
            path.cubicTo(0, 24 + 6 * divideY / 7 + y * divideY,
                    0, 24 + divideY / 7 + y * divideY,
                    12, 24 + y * divideY);
        }
        path.cubicTo(0, 20, 3, 5, 13, 3);
        path.quadTo(22, 2, 24, 12);
        path.close();

        return path;
    }

    /**
     * Outline with inward dips: the edge runs along inset 4 and each 21-pixel dip curves in toward
     * the centre, with 18 plain pixels next to each corner.
     */
    private static Path buildArcFrame(float canvasWidth, float canvasHeight) {
        Path path = new Path();
        float reduceWidth;
        float reduceHeight;
        int mvNumX;
        int mvNumY;

        reduceWidth = canvasWidth - 8 - 36 - 21;
        reduceHeight = canvasHeight - 8 - 36 - 21;
        // Period 31 with the 0.7 round-up; e.g. canvasWidth 1000: reduceWidth 935, 935 / 31 =
        // 30.16, so 30 periods of 31.17 and, with the first dip, 31 dips on top.
        mvNumX = (int) Math.floor(reduceWidth / 31);
        if ((reduceWidth % 31) / 31 > 0.7f)
            ++mvNumX;
        float divideX = (reduceWidth) / (mvNumX);
        mvNumY = (int) Math.floor(reduceHeight / 31);
        if ((reduceHeight % 31) / 31 > 0.7f)
            ++mvNumY;
        float divideY = (reduceHeight) / (mvNumY);

        path.moveTo(4, 4);
        path.lineTo(22, 4);
        // Both controls at y 17 make the dip reach (4 + 3 * 17 + 3 * 17 + 4) / 8 = 13.75, about 10
        // pixels inside the edge line.
        path.cubicTo(25.5f, 17, 39.5f, 17, 43, 4);
        for (int x = 0; x < mvNumX; ++x) {
            path.lineTo(22 + (x + 1) * divideX, 4);
            path.cubicTo(22 + (x + 1) * divideX + 3.5f, 17,
                    22 + (x + 1) * divideX + 17.5f, 17,
                    22 + (x + 1) * divideX + 21, 4);
        }

        // The last loop dip ends at 43 + reduceWidth = canvasWidth - 22, so this line is the
        // 18-pixel plain run to the corner.
        path.lineTo(canvasWidth - 4, 4);
        path.lineTo(canvasWidth - 4, 22);
        path.cubicTo(canvasWidth - 14 - 3, 25.5f, canvasWidth - 14 - 3, 39.5f, canvasWidth - 4, 43);
        for (int y = 0; y < mvNumY; ++y) {
            path.lineTo(canvasWidth - 4, 22 + (y + 1) * divideY);
            path.cubicTo(canvasWidth - 14 - 3, 22 + (y + 1) * divideY + 3.5f,
                    canvasWidth - 14 - 3, 22 + (y + 1) * divideY + 17.5f,
                    canvasWidth - 4, 22 + (y + 1) * divideY + 21);
        }

        path.lineTo(canvasWidth - 4, canvasHeight - 4);
        path.lineTo(canvasWidth - 4 - 18, canvasHeight - 4);
        // Bottom dips go right to left: each ends at 22 + (x + 1) * divideX and is followed by a
        // straight run 10.5 pixels further left, where the next dip starts; the left side repeats
        // this pattern upward.
        for (int x = mvNumX - 1; x >= 0; --x) {
            path.cubicTo(22 + (x + 1) * divideX + 17.5f, canvasHeight - 14 - 3,
                    22 + (x + 1) * divideX + 3.5f, canvasHeight - 14 - 3,
                    22 + (x + 1) * divideX, canvasHeight - 4);
            path.lineTo(22 + (x + 1) * divideX - 10.5f, canvasHeight - 4);
        }

        path.cubicTo(39.5f, canvasHeight - 14 - 3, 25.5f, canvasHeight - 14 - 3, 22, canvasHeight - 4);
        path.lineTo(4, canvasHeight - 4);
        path.lineTo(4, canvasHeight - 4 - 18);

        for (int y = mvNumY - 1; y >= 0; --y) {
            path.cubicTo(17, 22 + (y + 1) * divideY + 17.5f,
                    17, 22 + (y + 1) * divideY + 3.5f,
                    4, 22 + (y + 1) * divideY);
            path.lineTo(4, 22 + (y + 1) * divideY - 10.5f);
        }
        path.cubicTo(17, 39.5f, 17, 25.5f, 4, 22);
        path.close();

        return path;
    }

    /**
     * Outline of long wave groups: each period along a side holds two outward arches of (divideX -
     * 21) / 2 each followed by a 21-pixel connecting arch, all meeting on inset 11, with rounded
     * curves at the corners.
     */
    private static Path buildWavyFrame(float canvasWidth, float canvasHeight) {
        Path path = new Path();
        float period = 150;
        float reduceWidth;
        float reduceHeight;
        int mvNumX;
        int mvNumY;

        reduceWidth = canvasWidth - 6 - 21;
        reduceHeight = canvasHeight - 6 - 21;
        // Period 150 with the 0.7 round-up; e.g. canvasWidth 1000: reduceWidth 973, 973 / 150 =
        // 6.49, so 6 periods of 162.17, each split into two arches of 70.58 and one of 21.
        mvNumX = (int) Math.floor(reduceWidth / (period));
        if (((reduceWidth) % (period)) / (period) > 0.7f)
            ++mvNumX;
        float divideX = (reduceWidth) / (mvNumX);
        mvNumY = (int) Math.floor(reduceHeight / (period));
        if (((reduceHeight) % (period)) / (period) > 0.7f)
            ++mvNumY;
        float divideY = (reduceHeight) / (mvNumY);

        path.moveTo(24, 11);
        for (int x = 0; x < mvNumX; ++x) {
            // Arch controls sit 1/10 and 9/10 along each half-period arch and at y 0, so the
            // arches peak at (11 + 0 + 0 + 11) / 8 = 2.75.
            path.cubicTo(24 + (divideX - 21) / 2 / 10 + x * divideX, 0,
                    24 + (divideX - 21) / 2 * 9 / 10 + x * divideX, 0,
                    24 + (divideX - 21) / 2 + x * divideX, 11);
            path.cubicTo(24 + (divideX - 21) / 2 + (divideX - 21) / 2 / 10 + x * divideX, 0,
                    24 + (divideX - 21) / 2 + (divideX - 21) / 2 * 9 / 10 + x * divideX, 0,
                    24 + (divideX - 21) / 2 * 2 + x * divideX, 11);

            // The last period's second arch ends at 24 + reduceWidth - 21 = canvasWidth - 24, so
            // it hands over to the corner curve instead of a connector; the right, bottom and left
            // loops end the same way at their own corners.
            if (x + 1 == mvNumX) {
                // 右上角
                path.cubicTo(canvasWidth - 20, 0, canvasWidth - 5, 3, canvasWidth - 3, 13);
                path.quadTo(canvasWidth - 3 + 1, 22, canvasWidth - 11, 24);
            } else {
                // Connector arch, 21 wide with controls 3.5 and 17.5 in, ending where the next
                // period starts.
                path.cubicTo(24 + divideX - 21 + 3.5f + x * divideX, 0,
                        24 + divideX - 21 + 17.5f + x * divideX, 0,
                        24 + (x + 1) * divideX, 11);
            }
        }

        for (int y = 0; y < mvNumY; ++y) {
            path.cubicTo(canvasWidth - 3 + 3, 24 + (divideY - 21) / 2 / 10 + y * divideY,
                    canvasWidth - 3 + 3, 24 + (divideY - 21) / 2 * 9 / 10 + y * divideY,
                    canvasWidth - 11, 24 + (divideY - 21) / 2 + y * divideY);
            path.cubicTo(canvasWidth - 3 + 3, 24 + (divideY - 21) / 2 + (divideY - 21) / 2 / 10 + y * divideY,
                    canvasWidth - 3 + 3, 24 + (divideY - 21) / 2 + (divideY - 21) / 2 * 9 / 10 + y * divideY,
                    canvasWidth - 11, 24 + (divideY - 21) / 2 * 2 + y * divideY);

            if (y + 1 == mvNumY) {
                // 右下角
                path.cubicTo(canvasWidth - 3 + 3, canvasHeight - 20, canvasWidth - 3, canvasHeight - 5, canvasWidth - 13, canvasHeight - 3);
                path.quadTo(canvasWidth - 22, canvasHeight - 3 + 1, canvasWidth - 3 - 21, canvasHeight - 11);
            } else {
                path.cubicTo(canvasWidth - 3 + 3, 24 + divideY - 21 + 3.5f + y * divideY,
                        canvasWidth - 3 + 3, 24 + divideY - 21 + 17.5f + y * divideY,
                        canvasWidth - 11, 24 + (y + 1) * divideY);
            }
        }
        // The bottom walks periods right to left: back over the second arch, then the first, then
        // a connector to 3 + x * divideX, which equals the previous period's second-arch end.
        for (int x = mvNumX - 1; x >= 0; --x) {
            path.cubicTo(24 + (divideX - 21) / 2 + (divideX - 21) / 2 * 9 / 10 + x * divideX, canvasHeight - 3 + 3,
                    24 + (divideX - 21) / 2 + (divideX - 21) / 2 / 10 + x * divideX, canvasHeight - 3 + 3,
                    24 + (divideX - 21) / 2 + x * divideX, canvasHeight - 11);

            path.cubicTo(24 + (divideX - 21) / 2 * 9 / 10 + x * divideX, canvasHeight - 3 + 3,
                    24 + (divideX - 21) / 2 / 10 + x * divideX, canvasHeight - 3 + 3,
                    24 + x * divideX, canvasHeight - 11);

            if (x == 0) {
                // 左下角
                path.quadTo(22, canvasHeight - 3 + 1, 13, canvasHeight - 3);
                path.cubicTo(3, canvasHeight - 5, 0, canvasHeight - 20, 11, canvasHeight - 3 - 21);
            } else {
                path.cubicTo(20.5f + x * divideX, canvasHeight - 3 + 3,
                        6.5f + x * divideX, canvasHeight - 3 + 3,
                        3 + x * divideX, canvasHeight - 11);
            }
        }

        for (int y = mvNumY - 1; y >= 0; --y) {
            path.cubicTo(0, 24 + (divideY - 21) / 2 + (divideY - 21) / 2 * 9 / 10 + y * divideY,
                    0, 24 + (divideY - 21) / 2 + (divideY - 21) / 2 / 10 + y * divideY,
                    11, 24 + (divideY - 21) / 2 + y * divideY);

            path.cubicTo(0, 24 + (divideY - 21) / 2 * 9 / 10 + y * divideY,
                    0, 24 + (divideY - 21) / 2 / 10 + y * divideY,
                    11, 24 + y * divideY);

            // Closing the topmost left period with the top-left corner brings the pen back to (24,
            // 11), the start point.
            if (y == 0) {
                // 左上角
                path.cubicTo(0, 20, 3, 5, 13, 3);
                path.quadTo(22, 2, 24, 11);
            } else {
                path.cubicTo(0, 20.5f + y * divideY,
                        0, 6.5f + y * divideY,
                        11, 3 + y * divideY);
            }
        }
        path.close();

        return path;
    }

    /**
     * Outline with no repeated parts: each side is two cubics meeting at a point pushed out to
     * inset 3 at the side's midpoint, and each corner is one cubic from 52 in along one edge to 63
     * in along the other, at inset 10.
     */
    private static Path buildOvalFrame(float canvasWidth, float canvasHeight) {
        Path path = new Path();
        float reduceWidth;
        float reduceHeight;
        // Lengths between the corner curves, 52 off each horizontal end and 63 off each vertical
        // end; e.g. 800 by 600 gives reduceWidth 696 and reduceHeight 474.
        reduceWidth = canvasWidth - 104;
        reduceHeight = canvasHeight - 126;

        // Controls sit at 1/6 and 5/6 of each half; since 52 + reduceWidth / 2 = canvasWidth / 2,
        // the first half ends exactly at the centre, (400, 3) for an 800-wide canvas, with
        // controls at x 110 and 342, and the second half ends at canvasWidth - 52.
        path.moveTo(52, 10);
        path.cubicTo(52 + reduceWidth / 2 / 6, 14,
                52 + reduceWidth / 2 * 5 / 6, 19,
                canvasWidth / 2, 3);
        path.cubicTo(canvasWidth / 2 + reduceWidth / 2 / 6, 19,
                canvasWidth / 2 + reduceWidth / 2 * 5 / 6, 14,
                canvasWidth / 2 + reduceWidth / 2, 10);

        path.cubicTo(canvasWidth - 19, 9,
                canvasWidth - 10, 16,
                canvasWidth - 10, 63);

        // The right edge repeats the scheme vertically, from y 63 through (canvasWidth - 3,
        // canvasHeight / 2) to canvasHeight - 63.
        path.cubicTo(canvasWidth - 14, 63 + reduceHeight / 2 / 6,
                canvasWidth - 14 - 5, 63 + reduceHeight / 2 * 5 / 6,
                canvasWidth - 3, canvasHeight / 2);
        path.cubicTo(canvasWidth - 14 - 5, canvasHeight / 2 + reduceHeight / 2 / 6,
                canvasWidth - 14, canvasHeight / 2 + reduceHeight / 2 * 5 / 6,
                canvasWidth - 10, canvasHeight / 2 + reduceHeight / 2);

        path.cubicTo(canvasWidth - 10, canvasHeight - 16,
                canvasWidth - 19, canvasHeight - 9,
                canvasWidth - 52, canvasHeight - 10);

        path.cubicTo(canvasWidth / 2 + reduceWidth / 2 * 5 / 6, canvasHeight - 14,
                canvasWidth / 2 + reduceWidth / 2 / 6, canvasHeight - 14 - 5,
                canvasWidth / 2, canvasHeight - 3);
        path.cubicTo(52 + reduceWidth / 2 * 5 / 6, canvasHeight - 14 - 5,
                52 + reduceWidth / 2 / 6, canvasHeight - 14,
                52, canvasHeight - 10);

        path.cubicTo(19, canvasHeight - 9,
                10, canvasHeight - 16,
                10, canvasHeight - 63);

        path.cubicTo(14, canvasHeight / 2 + reduceHeight / 2 * 5 / 6,
                19, canvasHeight / 2 + reduceHeight / 2 / 6,
                3, canvasHeight / 2);
        path.cubicTo(19, 63 + reduceHeight / 2 * 5 / 6,
                14, 63 + reduceHeight / 2 / 6,
                10, 63);

        // The last corner returns to the start point (52, 10).
        path.cubicTo(10, 16, 19, 9, 52, 10);

        path.close();
        return path;
    }

    /**
     * Outline with straight 30-pixel runs meeting at each corner on inset 3, quadratic turns
     * inward to inset 12, and between them a row of arches peaking at (12 + 0 + 0 + 12) / 8 = 3,
     * back on the corner line.
     */
    private static Path buildRoundCornerFrame(float canvasWidth, float canvasHeight) {
        Path path = new Path();

        float reduceWidth;
        float reduceHeight;
        int mvNumX;
        int mvNumY;

        reduceWidth = canvasWidth - 6 - 96;
        reduceHeight = canvasHeight - 6 - 96;
        // Period 47 with the 0.7 round-up; e.g. canvasWidth 1000: reduceWidth 898, 898 / 47 =
        // 19.1, so 19 arches of 47.26 from x 51 to canvasWidth - 51.
        mvNumX = (int) Math.floor(reduceWidth / 47);
        if ((reduceWidth % 47) / 47 > 0.7f)
            ++mvNumX;
        float divideX = (reduceWidth) / (mvNumX);
        mvNumY = (int) Math.floor(reduceHeight / 47);
        if ((reduceHeight % 47) / 47 > 0.7f)
            ++mvNumY;
        float divideY = (reduceHeight) / (mvNumY);

        path.moveTo(3, 3);
        path.lineTo(33, 3);
        // Quadratic turn from the end of the corner run at (33, 3) down to (51, 12), where the
        // arches start.
        path.quadTo(45, 3, 51, 12);
        for (int x = 0; x < mvNumX; ++x) {
            path.cubicTo(51 + divideX / 10 + x * divideX, 0,
                    51 + 9 * divideX / 10 + x * divideX, 0,
                    51 + (x + 1) * divideX, 12);
        }

        // Turn back up to the corner run; the loop ended at 51 + reduceWidth = canvasWidth - 51.
        path.quadTo(canvasWidth - 3 - 30 - 12, 3, canvasWidth - 3 - 30, 3);
        path.lineTo(canvasWidth - 3, 3);
        path.lineTo(canvasWidth - 3, 33);
        path.quadTo(canvasWidth - 3, 45, canvasWidth - 12, 51);

        for (int y = 0; y < mvNumY; ++y) {
            path.cubicTo(canvasWidth - 3 + 3, 51 + divideY / 10 + y * divideY,
                    canvasWidth - 3 + 3, 51 + 9 * divideY / 10 + y * divideY,
                    canvasWidth - 12, 51 + (y + 1) * divideY);
        }
        path.quadTo(canvasWidth - 3, canvasHeight - 3 - 30 - 12, canvasWidth - 3, canvasHeight - 3 - 30);
        path.lineTo(canvasWidth - 3, canvasHeight - 3);
        path.lineTo(canvasWidth - 3 - 30, canvasHeight - 3);
        // Bottom-right turn into the bottom arches, which then run right to left and end at (51,
        // canvasHeight - 12).
        path.quadTo(canvasWidth - 3 - 30 - 12, canvasHeight - 3, canvasWidth - 3 - 48, canvasHeight - 12);

        for (int x = mvNumX - 1; x >= 0; --x) {
            path.cubicTo(51 + 9 * divideX / 10 + x * divideX, canvasHeight - 3 + 3,
                    51 + divideX / 10 + x * divideX, canvasHeight - 3 + 3,
                    51 + x * divideX, canvasHeight - 12);
        }
        path.quadTo(45, canvasHeight - 3, 33, canvasHeight - 3);
        path.lineTo(3, canvasHeight - 3);
        path.lineTo(3, canvasHeight - 3 - 30);
        path.quadTo(3, canvasHeight - 3 - 30 - 12, 12, canvasHeight - 3 - 48);

        for (int y = mvNumY - 1; y >= 0; --y) {
            path.cubicTo(0, 51 + 9 * divideY / 10 + y * divideY,
                    0, 51 + divideY / 10 + y * divideY,
                    12, 51 + y * divideY);
        }
        path.quadTo(3, 45, 3, 33);

        path.close();
        return path;
    }

    /**
     * Outline of rounded lobes separated by small inward dips: each corner carries a wide arc at
     * inset 3, and along each side a 15-pixel dip reaching about 14.25 in alternates with a lobe
     * of divideX - 15 peaking about 3.75 in.
     */
    private static Path buildLeafFrame(float canvasWidth, float canvasHeight) {
        Path path = new Path();
        float reduceWidth;
        float reduceHeight;
        int mvNumX;
        int mvNumY;

        // Horizontal and vertical use different end allowances and periods; e.g. a 1000 by 1000
        // canvas gives reduceWidth 889, 889 / 61 = 14.57, so 14 periods of 63.5, and reduceHeight
        // 891, 891 / 62 = 14.37, so 14 periods of 63.64.
        reduceWidth = canvasWidth - 6 - 90 - 15;
        reduceHeight = canvasHeight - 20 - 74 - 15;
        mvNumX = (int) Math.floor(reduceWidth / 61);
        if ((reduceWidth % 61) / 61 > 0.7f)
            ++mvNumX;
        float divideX = (reduceWidth) / (mvNumX);
        mvNumY = (int) Math.floor(reduceHeight / 62);
        if ((reduceHeight % 62) / 62 > 0.7f)
            ++mvNumY;
        float divideY = (reduceHeight) / (mvNumY);

        path.moveTo(3, 10);
        path.cubicTo(16, 1, 36, 1, 48, 12);
        // Each pass draws a dip from 48 + x * divideX to 63 + x * divideX, then a lobe to the next
        // dip; the last lobe ends at 48 + reduceWidth = canvasWidth - 63, where the fixed final
        // dip and corner arc take over.
        for (int x = 0; x < mvNumX; ++x) {
            path.cubicTo(52 + x * divideX, 15,
                    59 + x * divideX, 15,
                    63 + x * divideX, 12);

            path.cubicTo(63 + (divideX - 15) / 5 + x * divideX, 1,
                    63 + (divideX - 15) * 4 / 5 + x * divideX, 1,
                    48 + (x + 1) * divideX, 12);
        }
        path.cubicTo(canvasWidth - 3 - 45 - 11, 15, canvasWidth - 3 - 45 - 4, 15, canvasWidth - 3 - 45, 12);
        path.cubicTo(canvasWidth - 3 - 33, 1, canvasWidth - 3 - 13, 1, canvasWidth - 3, 10);

        path.lineTo(canvasWidth - 3, 29);
        path.quadTo(canvasWidth - 3, 36, canvasWidth - 14 + 2, 47);
        // The right side works the same way from y 47, ending at 47 + reduceHeight = canvasHeight
        // - 62 before its final dip.
        for (int y = 0; y < mvNumY; ++y) {
            path.cubicTo(canvasWidth - 14 - 1, 51 + y * divideY,
                    canvasWidth - 14 - 1, 58 + y * divideY,
                    canvasWidth - 14 + 2, 62 + y * divideY);
            path.cubicTo(canvasWidth - 3 + 2, 62 + (divideY - 15) / 5 + y * divideY,
                    canvasWidth - 3 + 2, 62 + (divideY - 15) * 4 / 5 + y * divideY,
                    canvasWidth - 14 + 2, 47 + (y + 1) * divideY);
        }

        path.cubicTo(canvasWidth - 14 - 1, canvasHeight - 10 - 37 - 11,
                canvasWidth - 14 - 1, canvasHeight - 10 - 37 - 4,
                canvasWidth - 14 + 2, canvasHeight - 10 - 37);
        path.quadTo(canvasWidth - 3, canvasHeight - 10 - 26, canvasWidth - 3, canvasHeight - 10 - 19);

        path.lineTo(canvasWidth - 3, canvasHeight - 10);
        path.cubicTo(canvasWidth - 3 - 13, canvasHeight - 3, canvasWidth - 3 - 33, canvasHeight - 3 + 2, canvasWidth - 3 - 45, canvasHeight - 14 + 2);
        path.cubicTo(canvasWidth - 3 - 45 - 4, canvasHeight - 14 - 1, canvasWidth - 3 - 45 - 11, canvasHeight - 14 - 1, canvasWidth - 3 - 45 - 15, canvasHeight - 14 + 2);

        // Bottom lobes and dips run right to left from canvasWidth - 63 to 48; the left loop runs
        // upward from canvasHeight - 62 to 47, each mirroring the opposite side.
        for (int x = mvNumX - 1; x >= 0; --x) {
            path.cubicTo(63 + (divideX - 15) * 4 / 5 + x * divideX, canvasHeight - 3 + 2,
                    63 + (divideX - 15) / 5 + x * divideX, canvasHeight - 3 + 2,
                    63 + x * divideX, canvasHeight - 14 + 2);
            path.cubicTo(59 + x * divideX, canvasHeight - 14 - 1,
                    52 + x * divideX, canvasHeight - 14 - 1,
                    48 + x * divideX, canvasHeight - 14 + 2);
        }

        path.cubicTo(36, canvasHeight - 3 + 2, 16, canvasHeight - 3 + 2, 3, canvasHeight - 10);
        path.lineTo(3, canvasHeight - 10 - 19);
        path.quadTo(3, canvasHeight - 10 - 26, 12, canvasHeight - 10 - 37);
        path.cubicTo(15, canvasHeight - 10 - 37 - 4, 15, canvasHeight - 10 - 37 - 11, 12, canvasHeight - 10 - 37 - 15);
        for (int y = mvNumY - 1; y >= 0; --y) {
            path.cubicTo(1, 62 + (divideY - 15) * 4 / 5 + y * divideY,
                    1, 62 + (divideY - 15) / 5 + y * divideY,
                    12, 62 + y * divideY);
            path.cubicTo(15, 58 + y * divideY,
                    15, 51 + y * divideY,
                    12, 47 + y * divideY);
        }

        path.quadTo(3, 36, 3, 29);
        path.close();
        return path;
    }

    /**
     * Outline where each period holds two small bumps of 24 pixels followed by a long arch of
     * divideX - 48, all rising from inset 13 to a peak of (13 + 0 + 0 + 13) / 8 = 3.25, with two
     * extra small bumps before each corner arc.
     */
    private static Path buildBumpFrame(float canvasWidth, float canvasHeight) {
        Path path = new Path();
        float reduceWidth;
        float reduceHeight;
        int mvNumX;
        int mvNumY;

        reduceWidth = canvasWidth - 6 - 72 - 48;
        reduceHeight = canvasHeight - 6 - 72 - 48;
        // Period 118 with the 0.7 round-up; e.g. canvasWidth 1000: reduceWidth 874, 874 / 118 =
        // 7.41, so 7 periods of 124.86, each long arch 124.86 - 48 = 76.86 wide.
        mvNumX = (int) Math.floor(reduceWidth / 118);
        if ((reduceWidth % 118) / 118 > 0.7f)
            ++mvNumX;
        float divideX = (reduceWidth) / (mvNumX);
        mvNumY = (int) Math.floor(reduceHeight / 118);
        if ((reduceHeight % 118) / 118 > 0.7f)
            ++mvNumY;
        float divideY = (reduceHeight) / (mvNumY);

        path.moveTo(3, 3);
        path.cubicTo(7, 2, 37, 1, 39, 13);
        // One pass: bumps from 39 to 63 and 63 to 87, then the long arch to 39 + (x + 1) *
        // divideX; the last pass ends at 39 + reduceWidth = canvasWidth - 87, where the two fixed
        // bumps to canvasWidth - 39 begin.
        for (int x = 0; x < mvNumX; ++x) {
            path.cubicTo(43 + x * divideX, 0,
                    59 + x * divideX, 0,
                    63 + x * divideX, 13);
            path.cubicTo(67 + x * divideX, 0,
                    83 + x * divideX, 0,
                    87 + x * divideX, 13);
            path.cubicTo(87 + (divideX - 48) / 6 + x * divideX, 0,
                    87 + (divideX - 48) * 5 / 6 + x * divideX, 0,
                    39 + (x + 1) * divideX, 13);
        }
        path.cubicTo(canvasWidth - 3 - 36 - 24 - 20, 0,
                canvasWidth - 3 - 36 - 24 - 4, 0,
                canvasWidth - 3 - 36 - 24, 13);
        path.cubicTo(canvasWidth - 3 - 36 - 20, 0,
                canvasWidth - 3 - 36 - 4, 0,
                canvasWidth - 3 - 36, 13);
        // Top-right corner arc into (canvasWidth - 3, 3), then down to (canvasWidth - 13, 39),
        // where the right side's bumps start.
        path.cubicTo(canvasWidth - 3 - 34, 1,
                canvasWidth - 3 - 4, 2,
                canvasWidth - 3, 3);
        path.cubicTo(canvasWidth - 3 + 1, 7,
                canvasWidth - 3 + 2, 37,
                canvasWidth - 13, 39);

        for (int y = 0; y < mvNumY; ++y) {
            path.cubicTo(canvasWidth - 3 + 3, 43 + y * divideY,
                    canvasWidth - 3 + 3, 59 + y * divideY,
                    canvasWidth - 13, 63 + y * divideY);
            path.cubicTo(canvasWidth - 3 + 3, 67 + y * divideY,
                    canvasWidth - 3 + 3, 83 + y * divideY,
                    canvasWidth - 13, 87 + y * divideY);
            path.cubicTo(canvasWidth - 3 + 3, 87 + (divideY - 48) / 6 + y * divideY,
                    canvasWidth - 3 + 3, 87 + (divideY - 48) * 5 / 6 + y * divideY,
                    canvasWidth - 13, 39 + (y + 1) * divideY);
        }
        path.cubicTo(canvasWidth - 3 + 3, canvasHeight - 3 - 36 - 24 - 20,
                canvasWidth - 3 + 3, canvasHeight - 3 - 36 - 24 - 4,
                canvasWidth - 13, canvasHeight - 3 - 36 - 24);
        path.cubicTo(canvasWidth - 3 + 3, canvasHeight - 3 - 36 - 20,
                canvasWidth - 3 + 3, canvasHeight - 3 - 36 - 4,
                canvasWidth - 13, canvasHeight - 3 - 36);
        path.cubicTo(canvasWidth - 13, canvasHeight - 3 - 36,
                canvasWidth - 3 + 2, canvasHeight - 3 - 34,
                canvasWidth - 3 + 1, canvasHeight - 3 - 4);
        path.cubicTo(canvasWidth - 3 - 4, canvasHeight - 3 + 1,
                canvasWidth - 3 - 34, canvasHeight - 3 + 2,
                canvasWidth - 3 - 36, canvasHeight - 13);
        path.cubicTo(canvasWidth - 3 - 36 - 4, canvasHeight - 3 + 3,
                canvasWidth - 3 - 36 - 20, canvasHeight - 3 + 3,
                canvasWidth - 3 - 36 - 24, canvasHeight - 13);
        path.cubicTo(canvasWidth - 3 - 36 - 24 - 4, canvasHeight - 3 + 3,
                canvasWidth - 3 - 36 - 24 - 20, canvasHeight - 3 + 3,
                canvasWidth - 3 - 36 - 48, canvasHeight - 13);

        // Bottom and left loops replay each period backward: long arch first, then the two small
        // bumps, ending at 39 + x * divideX.
        for (int x = mvNumX - 1; x >= 0; --x) {
            path.cubicTo(87 + (divideX - 48) * 5 / 6 + x * divideX, canvasHeight - 3 + 3,
                    87 + (divideX - 48) / 6 + x * divideX, canvasHeight - 3 + 3,
                    87 + x * divideX, canvasHeight - 13);
            path.cubicTo(83 + x * divideX, canvasHeight - 3 + 3,
                    67 + x * divideX, canvasHeight - 3 + 3,
                    63 + x * divideX, canvasHeight - 13);
            path.cubicTo(59 + x * divideX, canvasHeight - 3 + 3,
                    43 + x * divideX, canvasHeight - 3 + 3,
                    39 + x * divideX, canvasHeight - 13);
        }

        path.cubicTo(37, canvasHeight - 3 + 2,
                7, canvasHeight - 3 + 1,
                3, canvasHeight - 3);
        path.cubicTo(2, canvasHeight - 3 - 4,
                1, canvasHeight - 3 - 34,
                13, canvasHeight - 3 - 36);
        path.cubicTo(0, canvasHeight - 3 - 36 - 4,
                0, canvasHeight - 3 - 36 - 20,
                13, canvasHeight - 3 - 36 - 24);
        path.cubicTo(0, canvasHeight - 3 - 36 - 24 - 4,
                0, canvasHeight - 3 - 36 - 24 - 20,
                13, canvasHeight - 3 - 36 - 48);

        for (int y = mvNumY - 1; y >= 0; --y) {
            path.cubicTo(0, 87 + (divideY - 48) * 5 / 6 + y * divideY,
                    0, 87 + (divideY - 48) / 6 + y * divideY,
                    13, 87 + y * divideY);
            path.cubicTo(0, 83 + y * divideY,
                    0, 67 + y * divideY,
                    13, 63 + y * divideY);
            path.cubicTo(0, 59 + y * divideY,
                    0, 43 + y * divideY,
                    13, 39 + y * divideY);
        }
        // Top-left corner arc back to the start point (3, 3).
        path.cubicTo(1, 37, 2, 7, 3, 3);
        path.close();
        return path;
    }
}
