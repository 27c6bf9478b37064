/*
 * Builds photo-collage layouts and renders them to bitmaps, with file and math helpers alongside.
 * The fixed layout tables and the strip builders describe each piece as a closed outline of typed
 * points, {0, x, y} for a line point and {1, cx, cy, ex, ey} for a quadratic, plus a box per
 * piece. They return outlines, boxes and an Integer as a three-slot list. composeCollage scales
 * the outlines by a factor, masks each photo with its outline over a background, and reads
 * high-resolution piece bytes from PieceSource between its open and close calls. containsPoint
 * hit-tests the same outlines once splitSegments has flattened the quadratics into points, and the
 * drawable id arrays and tile counts line up with the table sizes for two to nine pieces.
 */
package com.belvonex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.belvonex.database.PieceSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public final class ImageUtil
{
  /**
   * Static and non-final, so one assignment changes the value every caller in the process sees; it
   * starts at 1.0.
   */
  public static float scale = 1.0F;

  /**
   * Reads only outWidth and outHeight, so options must already hold the source size. For any
   * maxPixels other than -1 it returns the smallest whole step s with width × height / s² ≤
   * maxPixels. For example, 4000 × 3000 with maxPixels 1,000,000 gives ceil(√12) = ceil(3.46) = 4,
   * which leaves 1000 × 750 after subsampling both sides by 4. A source that already fits gives 1,
   * as 800 × 600 does (ceil(0.69)). A zero width or height gives 0, and a maxPixels of 0 makes the
   * double quotient infinite, which the int cast turns into Integer.MAX_VALUE.
   */
  public static int computeSampleSize(BitmapFactory.Options options, int maxPixels)
  {
    double width = options.outWidth;
    double height = options.outHeight;
    int sampleSize;
    // -1 stands for no pixel limit, so no subsampling is requested.
    if (maxPixels == -1)
    {
      sampleSize = 1;
    }
    else
    {
      // Math.ceil rounds up so the decoded pixel count never lands above maxPixels. Rounding 3.46
      // down to 3 would instead leave 1333 × 1000, about 1.33 million pixels.
      sampleSize = (int)Math.ceil(Math.sqrt(width * height / maxPixels));
    }
    // With maxPixels at -1 the value is already 1, so this test changes nothing there. For every
    // other maxPixels the computed value is returned as it is, including values above 128.
    return 128 >= sampleSize && maxPixels == -1 ? 1 : sampleSize;
  }

  /**
   * Classifies the slope between two {x, y} points using exact float equality; only indices 0 and
   * 1 are read. It returns 1 when both points share an x but differ in y, or when the point with
   * the larger x has the smaller y. It returns 0 when both share a y (identical points included),
   * or when the point with the larger x has the larger y. So (10, 50) and (30, 20) give 1 in
   * either argument order, while (10, 20) and (30, 50) give 0.
   */
  public static int compareEdges(float[] first, float[] second)
  {
    int result = 1;
    // The outer test is false only for a vertical pair (same x, different y), which falls straight
    // through to return 1.
    if (first[0] != second[0] || first[1] == second[1])
    {
      // Inside the outer branch this is false only for a horizontal pair with distinct x values,
      // which skips to the 0 result.
      if (first[0] == second[0] || first[1] != second[1])
      {
        // order the two points so that "first" has the smaller x
        if (Math.min(first[0], second[0]) != first[0])
        {
          // Only the local references are exchanged; the caller's arrays are left untouched.
          float[] swap = first;
          first = second;
          second = swap;
        }
        // After the swap, second is the point further right. A smaller y there means the pair
        // falls in y as x grows, and that case is reported as 1.
        if (second[1] < first[1])
        {
          return result;
        }
      }
      // Reached for horizontal pairs, for identical points, and for pairs whose right-hand point
      // has the larger y.
      result = 0;
    }
    return result;
  }

  /**
   * Renders the collage into a newly allocated bitmap that the caller owns. paths holds one List
   * of typed float[] points per piece, and its size sets how many pieces are drawn, so photos and
   * bounds need at least that many entries. Each bounds entry is read at indices 0 to 7: left,
   * top, width and height in design units; the width that photoScale is measured against; x and y
   * offsets; and a rotation in degrees. matrix is mutated throughout and left at identity on
   * return. count feeds only the output size in modes 1 and 3 and the pixel-format choice.
   */
  public static Bitmap composeCollage(List photos, float factor, int mode, int count, List bounds, List paths,
      Matrix matrix, float photoScale, Bitmap background, PieceSource source)
  {
    int height;
    int width;
    // Mode picks the output size. Mode 1 fixes the width and grows the height to reach the last
    // box, mode 3 does the reverse, and every other mode, mode 2 included, uses a fixed frame.
    // Modes 1 and 3 index bounds at count - 1, so count must be at least 1 and that entry must be
    // the box reaching furthest down or right.
    switch (mode)
    {
    case 1:
      {
        // 240 is 216 plus two 12-unit margins, the width of an orientation-0 strip from
        // buildSideBounds. The height is the last box's top plus its height plus a 12-unit bottom
        // margin, all times factor. A three-cell orientation-0 strip has its last box at top 318
        // with height 150, so factor 1 gives round(150 + 12 + 318) = 480.
        width = Math.round(240.0F * factor);
        float top = ((float[])bounds.get(count - 1))[1] * factor;
        height = Math.round((((float[])bounds.get(count - 1))[3] + 12.0F) * factor + top);
        break;
      }
    case 3:
      {
        // Horizontal mirror of mode 1: the last box's left plus its width plus 12 sets the width,
        // and the height is fixed at 240 × factor. A three-cell orientation-1 strip, whose last
        // box has left 318 and width 150, gives a width of 480 at factor 1.
        float left = ((float[])bounds.get(count - 1))[0] * factor;
        width = Math.round((((float[])bounds.get(count - 1))[2] + 12.0F) * factor + left);
        height = Math.round(240.0F * factor);
        break;
      }
    default:
      // The fixed frame ignores the boxes and has only two sizes: 640 × 960 when factor is 2 or
      // more, 320 × 480 below that.
      if (factor >= 2.0F)
      {
        height = 960;
        width = 640;
        break;
      }
      height = 480;
      width = 320;
      break;
    }
    Bitmap.Config config = Bitmap.Config.ARGB_8888;
    // RGB_565 stores 2 bytes per pixel and no alpha, while ARGB_8888 stores 4. Only modes other
    // than 2 with more than eight pieces get the smaller format. A 640 × 960 result costs
    // 1,228,800 bytes as RGB_565 and 2,457,600 as ARGB_8888.
    Bitmap result = Bitmap.createBitmap(width, height, mode != 2 && count > 8 ? Bitmap.Config.RGB_565 : config);
    Canvas canvas = new Canvas(result);
    Paint paint = new Paint();
    Path path = new Path();
    // Clears no flags and adds anti-aliasing, bitmap filtering and linear text to the paint of
    // each draw made through a canvas holding this filter. This smooths the scaled and rotated
    // photos.
    PaintFlagsDrawFilter filter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.LINEAR_TEXT_FLAG);
    // SRC_IN keeps source pixels only where the destination already has coverage, weighted by the
    // destination alpha. This is what turns each white outline into a mask for its photo.
    PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    // The canvas starts as opaque white. Any area the background or the pieces do not cover
    // stays white.
    canvas.drawColor(Color.WHITE);
    // The background is scaled to the output against a fixed reference: height / 480 in mode 3,
    // width / 640 in mode 2, and width / 480 otherwise. At factor 1 in the default mode the width
    // is 320, giving 320 / 480 ≈ 0.667.
    if (mode == 3)
    {
      matrix.postScale(height / 480.0F, height / 480.0F);
    }
    else if (mode == 2)
    {
      matrix.postScale(width / 640.0F, width / 640.0F);
    }
    else
    {
      matrix.postScale(width / 480.0F, width / 480.0F);
    }
    // postScale appends to whatever the caller already placed in matrix, so any caller transform
    // runs before this scale. The reset afterwards is needed, because otherwise the background
    // scale would carry into the first piece's transform.
    canvas.drawBitmap(background, matrix, null);
    matrix.reset();
    // PieceSource is opened once before the loop and closed once after it. queryPiece runs only in
    // between, and only when factor is 2 or more.
    source.open();
    // The loop count is the number of outlines, not count, so the two may differ without changing
    // how many pieces are drawn.
    int size = paths.size();
    for (int i = 0; i < size; i++)
    {
      // path, paint and matrix are reused across pieces. Resetting paint also drops the SRC_IN
      // mode set for the previous piece. Without that reset, the white outline fill would draw
      // nothing into the empty layer, because SRC_IN over a transparent destination yields
      // transparency.
      path.reset();
      paint.reset();
      canvas.save(Canvas.ALL_SAVE_FLAG);
      // The first point starts the contour only when its type is neither 1 nor 2. A first entry of
      // type 1 or 2 adds nothing, and the contour then begins at (0, 0), as an Android Path does
      // without a moveTo. The outlines in the tables and strip builders all begin with a type-0
      // point.
      switch ((int)((float[])((List)paths.get(i)).get(0))[0])
      {
      case 1:
      case 2:
        break;
      default:
        path.moveTo(((float[])((List)paths.get(i)).get(0))[1] * factor,
            ((float[])((List)paths.get(i)).get(0))[2] * factor);
        break;
      }
      int pointCount = ((List)paths.get(i)).size();
      // The remaining points start at index 1, so an outline needs at least one point after its
      // start to enclose any area.
      for (int j = 1; j < pointCount; j++)
      {
        switch ((int)((float[])((List)paths.get(i)).get(j))[0])
        {
        // A type-1 entry draws a quadratic Bézier from the current point, with control point ([1],
        // [2]) and end point ([3], [4]), each times factor. At factor 2, {1, 90, 96, 120, 180}
        // bends toward (180, 192) and ends at (240, 360).
        case 1:
          path.quadTo(((float[])((List)paths.get(i)).get(j))[1] * factor,
              ((float[])((List)paths.get(i)).get(j))[2] * factor,
              ((float[])((List)paths.get(i)).get(j))[3] * factor,
              ((float[])((List)paths.get(i)).get(j))[4] * factor);
          break;
        // Type-2 entries are skipped entirely when drawing.
        case 2:
          break;
        // Any other type, which is 0 in every table here, adds a straight edge to ([1], [2]) ×
        // factor.
        default:
          path.lineTo(((float[])((List)paths.get(i)).get(j))[1] * factor,
              ((float[])((List)paths.get(i)).get(j))[2] * factor);
          break;
        }
      }
      // close() adds the edge from the last point back to the first, so the tables list each
      // corner once without repeating the start.
      path.close();
      paint.setAntiAlias(true);
      paint.setColor(Color.WHITE);
      // The layer spans the piece's box: left and top come from [0] and [1], right and bottom add
      // width [2] and height [3], all times factor. Box {12, 181, 216, 167} at factor 2 gives a
      // layer from (24, 362) to (456, 696), and drawing for this piece outside it is clipped.
      float left = ((float[])bounds.get(i))[0] * factor;
      float top = ((float[])bounds.get(i))[1] * factor;
      float x = ((float[])bounds.get(i))[0];
      float right = (((float[])bounds.get(i))[2] + x) * factor;
      float y = ((float[])bounds.get(i))[1];
      canvas.saveLayer(left, top, right, (((float[])bounds.get(i))[3] + y) * factor, paint, Canvas.ALL_SAVE_FLAG);
      // The white fill is the mask: after it, only pixels inside the outline carry alpha, with
      // partial alpha along the anti-aliased edges.
      canvas.drawPath(path, paint);
      Bitmap highRes = null;
      // [4] is the width against which photoScale is measured; the high-resolution branch below
      // rescales it to the larger image.
      float photoWidth = ((float[])bounds.get(i))[4];
      // The decoded bytes must form a valid image, because the result's width is read straight
      // away.
      if (factor >= 2.0F)
      {
        byte[] data = source.queryPiece("number=" + i);
        highRes = BitmapFactory.decodeByteArray(data, 0, data.length);
        // Keeps the photo covering the same output area at either resolution. With a 480-wide
        // preview, [4] = 480 and a 1920-wide decode, photoWidth becomes 480 × 480 / 1920 = 120.
        // The four-times-wider image therefore gets a scale four times smaller below.
        photoWidth = ((Bitmap)photos.get(i)).getWidth() * photoWidth / highRes.getWidth();
      }
      // The two lines collapse to pieceScale = factor × photoWidth / photoScale, because [2]
      // cancels when it is non-zero. With [2] = 216, photoScale 960, photoWidth 480 and factor 1,
      // sourceWidth is 216 × 960 / 480 = 432, and pieceScale is 216 / 432 = 0.5.
      float sourceWidth = ((float[])bounds.get(i))[2] * photoScale * 1.0F / photoWidth;
      float pieceScale = ((float[])bounds.get(i))[2] * factor / sourceWidth;
      // Post-operations apply in call order, so the photo is scaled first, then rotated, then
      // moved into place.
      matrix.postScale(pieceScale, pieceScale);
      // The rotation by [7] degrees pivots on (width / 2, height / 2) × factor, the centre of a
      // box-sized area at the origin. The translation that follows carries that pivot along with
      // the photo.
      matrix.postRotate(((float[])bounds.get(i))[7], ((float[])bounds.get(i))[2] * factor / 2.0F,
          ((float[])bounds.get(i))[3] * factor / 2.0F);
      // Expanding pieceScale reduces the offset term to [5] × factor, so the photo's origin lands
      // at (([0] − [5]) × factor, ([1] − [6]) × factor). With [0] = 12, [1] = 12, [5] = 20, [6] =
      // 10 and the numbers above, dx = −20 × 960 / 480 × 0.5 + 12 = −8, and the y move is 12 − 10
      // = 2.
      float dx = -((float[])bounds.get(i))[5] * photoScale * 1.0F / photoWidth * pieceScale + ((float[])bounds.get(i))[0] * factor;
      float dy = -((float[])bounds.get(i))[6] * photoScale * 1.0F / photoWidth * pieceScale;
      matrix.postTranslate(dx, ((float[])bounds.get(i))[1] * factor + dy);
      canvas.setDrawFilter(filter);
      // SRC_IN is set only after the white fill has been drawn, so the fill draws normally and
      // only the photo composite below is masked.
      paint.setXfermode(xfermode);
      // Allocates a full output-sized ARGB_8888 bitmap per piece, 2,437,600 bytes at 640 × 960. It
      // is recycled before the next piece, so only one layer is alive at a time.
      Bitmap layer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      Canvas layerCanvas = new Canvas(layer);
      layerCanvas.setDrawFilter(filter);
      // At factor 2 or more, the freshly decoded high-resolution image is drawn and recycled at
      // once, so at most one decoded piece stays in memory. Below that, the caller's preview
      // bitmap is drawn and left untouched.
      if (factor >= 2.0F)
      {
        layerCanvas.drawBitmap(highRes, matrix, null);
        if (highRes != null && !highRes.isRecycled())
        {
          highRes.recycle();
        }
      }
      else
      {
        layerCanvas.drawBitmap((Bitmap)photos.get(i), matrix, null);
      }
      // the photo layer is masked by the piece path through SRC_IN
      canvas.drawBitmap(layer, 0.0F, 0.0F, paint);
      // The layer can be recycled here because its pixels have already been drawn into the saved
      // layer of the result canvas.
      if (layer != null && !layer.isRecycled())
      {
        layer.recycle();
        // System.gc is only a request to the VM; recycle is what releases the bitmap's pixel
        // memory.
        System.gc();
      }
      System.gc();
      // Returns matrix to identity so the next piece's scale, rotate and translate start fresh.
      // After the last piece this also leaves the caller's matrix at identity.
      matrix.reset();
      // Pops the layer pushed by saveLayer and merges the masked photo onto result.
      canvas.restore();
    }
    // Closed only after every piece has had its chance to be queried.
    source.close();
    paint.reset();
    System.gc();
    // result is not recycled here; the caller takes it over and must recycle it when done.
    return result;
  }

  /**
   * Returns a file name, not a path. The name is a 14-digit local timestamp, a random number from
   * 0 to 9999, and suffix, retried until no file of that name exists in directory. The suffix is
   * appended as given, so it must carry any dot.
   */
  public static String generateFileName(String directory, String suffix)
  {
    Random random = new Random();
    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
    // The timestamp is taken once, so retries change only the random part. That number is not
    // zero-padded, so it adds one to four digits and name lengths vary.
    Date date = new Date(System.currentTimeMillis());
    String name;
    do
    {
      name = format.format(date) + random.nextInt(10000) + suffix;
    }
    while (new File(directory + name).exists());
    return name;
  }

  /**
   * Builds a straight-edged strip of count cells in the same three-slot shape as the fixed tables,
   * except that slot 2 holds orientation instead of a layout index. Orientation 0 stacks 216 × 150
   * cells downward, and orientation 1 places 150 × 216 cells side by side to the right. A random
   * offset of 0 or 45 units and one of four directions turn the dividers into slanted parallel
   * pairs. Both builders apply these identically.
   */
  public static ArrayList createStripLayout(int count, int orientation, Random random)
  {
    ArrayList list = new ArrayList<>();
    // The offset table holds 0 and 45, and the direction table holds 0 to 3; the two indices drawn
    // below pick one entry from each.
    int[] offsets = new int[2];
    offsets[1] = 45;
    int[] directions = new int[4];
    directions[1] = 1;
    directions[2] = 2;
    directions[3] = 3;
    // Both draws happen on every call, offset first, so a seeded Random yields the same sequence
    // whatever count is.
    int offsetIndex = random.nextInt(2);
    int directionIndex = random.nextInt(4);
    list.clear();
    // The builders slant cell 0's far edge without checking whether another cell follows, so a
    // lone cell would get a slanted outer border. A zero offset keeps it rectangular, while the
    // direction draw is still consumed.
    if (count == 1)
    {
      offsetIndex = 0;
    }
    // Both builders get the same offset and direction, which keeps each cell's outline inside its
    // box.
    list.add(buildSideRects(count, orientation, offsets[offsetIndex], directions[directionIndex]));
    list.add(buildSideBounds(count, orientation, offsets[offsetIndex], directions[directionIndex]));
    list.add(Integer.valueOf(orientation));
    return list;
  }

  // quad segments are split into their control point and end point
  private static ArrayList splitSegments(List segments, int count)
  {
    // Flattens the first count entries into plain points whose [1] and [2] are x and y. A
    // quadratic {1, 90, 96, 120, 180} becomes {1, 90, 96} followed by {1, 120, 180}. The control
    // point is kept as a vertex, so the hit test sees the polygon through it rather than the
    // curve. Entries of any other type, 2 included, pass through as one point.
    ArrayList result = new ArrayList<>();
    int index = 0;
    // count must not exceed segments.size(), otherwise get throws IndexOutOfBoundsException; a
    // smaller count drops the trailing points.
    for (int i = 0; i < count; i++)
    {
      if (((float[])segments.get(i))[0] == 1.0F)
      {
        // Both halves keep type 1 at index 0. containsPoint reads only [1] and [2], so the type no
        // longer matters once flattened.
        float[] control = {((float[])segments.get(i))[0], ((float[])segments.get(i))[1], ((float[])segments.get(i))[2]};
        float[] end = {((float[])segments.get(i))[0], ((float[])segments.get(i))[3], ((float[])segments.get(i))[4]};
        // index advances once inside the quadratic branch and once more at the end of every pass,
        // so it always equals result.size() and each add appends.
        result.add(index, control);
        index++;
        result.add(index, end);
      }
      else
      {
        // The original array is added by reference rather than copied, so the result shares it
        // with segments.
        result.add(index, (float[])segments.get(i));
      }
      index++;
    }
    return result;
  }

  /**
   * Writes bitmap as PNG when format is exactly "png" (case-sensitive) and as JPEG for any other
   * string, creating the directory first if needed. It returns whether encoding succeeded. Errors
   * are printed and become false rather than being thrown; a null format or null bitmap ends in
   * the generic handler. On the normal path the bitmap is recycled afterwards, so the caller must
   * not draw it again.
   */
  public static boolean saveBitmap(String directoryPath, String fileName, Bitmap bitmap, int quality, String format)
  {
    boolean success = true;
    File directory = new File(directoryPath);
    // Both tests pass only for a path that does not exist, so an existing file or directory skips
    // mkdirs. The mkdirs result is not checked: if the directory cannot be made, opening the
    // stream throws FileNotFoundException and the method returns false.
    if (!directory.exists() && !directory.isDirectory())
    {
      directory.mkdirs();
    }
    FileOutputStream stream;
    try
    {
      // An existing file of the same name is replaced, because FileOutputStream truncates by
      // default.
      File file = new File(directory, fileName);
      stream = new FileOutputStream(file);
      if (format.equals("png"))
      {
        // The PNG encoder is lossless and ignores quality; for JPEG, quality is the 0 to 100
        // level.
        if (!bitmap.compress(Bitmap.CompressFormat.PNG, quality, stream))
        {
          // A failed compress only clears the flag; execution still goes on to flush, close and
          // recycle below.
          success = false;
        }
      }
      else if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream))
      {
        success = false;
      }
    }
    catch (FileNotFoundException e)
    {
      success = false;
      e.printStackTrace();
      return success;
    }
    catch (IOException e)
    {
      success = false;
      e.printStackTrace();
      return success;
    }
    catch (Exception e)
    {
      success = false;
      e.printStackTrace();
      return success;
    }
    // Reached only when the stream opened and compress returned, so success is already final and
    // the handlers below leave it unchanged.
    try
    {
      stream.flush();
      stream.close();
      // Recycling comes only after a successful close, so if flush or close throws, the bitmap is
      // still usable.
      if (bitmap != null && !bitmap.isRecycled())
      {
        bitmap.recycle();
      }
      System.gc();
      return success;
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
      return success;
    }
    catch (IOException e)
    {
      e.printStackTrace();
      return success;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return success;
    }
  }

  // ray casting: counts crossings of a horizontal ray from the point
  public static boolean containsPoint(float[] point, List segments, int count, float factor)
  {
    // point must be in output coordinates, while segments are in design units multiplied by factor
    // below. At factor 2, the design point (100, 100) corresponds to the test point (200, 200).
    int crossings = 0;
    // Quadratics are flattened first, so curved edges are tested as straight lines through their
    // control points.
    ArrayList points = splitSegments(segments, count);
    int size = points.size();
    for (int i = 0; i < size; i++)
    {
      float[] current = (float[])points.get(i);
      // The modulo wraps the last point back to the first, closing the polygon just as Path.close
      // does when drawing.
      float[] next = (float[])points.get((i + 1) % size);
      // Horizontal edges are skipped, which also avoids a division by zero below. The y range is
      // half-open, with the lower end inside and the upper end outside, so a vertex shared by two
      // edges counts once when the ray passes through it.
      if (current[2] * factor != next[2] * factor && !(point[1] < Math.min(current[2] * factor, next[2] * factor))
          && !(point[1] >= Math.max(current[2] * factor, next[2] * factor)))
      {
        // Computes where the edge crosses the point's height by linear interpolation from the
        // current end: (y − y1) × (x2 − x1) / (y2 − y1), which is then added to x1.
        double offset = (double)(point[1] - current[2] * factor) * (next[1] * factor - current[1] * factor) / (next[2] * factor - current[2] * factor);
        // Only crossings strictly to the right count, so the ray runs toward +x.
        if (current[1] * factor + offset > point[0])
        {
          crossings++;
        }
      }
    }
    // Odd parity means inside. Take the rectangle (12, 12), (228, 12), (228, 348), (12, 348) at
    // factor 1. The point (100, 100) crosses only the right edge at 228, one crossing, so the
    // result is true; (300, 100) crosses nothing and gives false. Left and top borders test
    // inside, right and bottom borders outside, and an empty outline gives false.
    return crossings % 2 == 1;
  }

  /**
   * Encodes the whole bitmap as JPEG at quality 100 into memory and leaves the bitmap unrecycled.
   * JPEG carries no alpha channel.
   */
  public static byte[] toJpegBytes(Bitmap bitmap)
  {
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    // The boolean from compress is not read, so on a failed encode the bytes written so far are
    // returned. A ByteArrayOutputStream needs no closing.
    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
    return stream.toByteArray();
  }

  /**
   * Rotates (x, y) by degrees about (centerX, centerY) and returns {x, y}. In Android's y-down
   * coordinates, a positive angle turns clockwise on screen. (110, 100) rotated 90 about (100,
   * 100) becomes (100, 110), apart from tiny float error because cos 90° is not exactly 0.
   */
  public static float[] rotatePoint(float x, float y, float centerX, float centerY, float degrees)
  {
    // 0.017453292519943295 is π / 180, which converts degrees to radians.
    float cos = (float)Math.cos(degrees * 0.017453292519943295);
    float sin = (float)Math.sin(degrees * 0.017453292519943295);
    return new float[] { (x - centerX) * cos - (y - centerY) * sin + centerX, cos * (y - centerY) + sin * (x - centerX) + centerY };
  }

  /**
   * Returns {scale, scaled width, scaled height} using the larger of the two target ratios, so the
   * scaled bitmap covers the target in both directions and overflows in one. A 400 × 300 bitmap
   * aimed at 200 × 200 gives max(0.5, 0.667) = 0.667, and so {0.667, 266.7, 200}.
   */
  public static float[] computeScaleFactors(Bitmap bitmap, int targetWidth, int targetHeight)
  {
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    float max = Math.max((float)targetWidth / width, (float)targetHeight / height);
    return new float[] { max, width * max, height * max };
  }

  /**
   * Fourteen drawable ids in fixed order. A new array is built on each call, so callers may modify
   * it.
   */
  public static Integer[] getSideDrawableIds()
  {
    return new Integer[] { R.drawable.side_0, R.drawable.side_1, R.drawable.side_2, R.drawable.side_3,
        R.drawable.side_4, R.drawable.side_5, R.drawable.side_6, R.drawable.side_7, R.drawable.side_8,
        R.drawable.side_9, R.drawable.side_10, R.drawable.side_11, R.drawable.side_12, R.drawable.side_13 };
  }

  /**
   * Returns one row per piece for counts 1 to 9, built fresh on each call. Every row holds twelve
   * floats, with -1 at index 4 and zeros at indices 6 to 11 throughout. Each outer array has a
   * single element, which the return unwraps.
   */
  public static float[][] getSideTemplate(int count)
  {
    float[][][] templates = null;
    switch (count)
    {
    case 1:
      templates = new float[][][]{{{50.0F, 60.0F, 100.0F, 150.0F, -1.0F, 45.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F}}};
      break;
    case 2:
      templates = new float[][][]{{{50.0F, 20.0F, 80.0F, 150.0F, -1.0F, 45.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F},
              {50.0F, 150.0F, 80.0F, 150.0F, -1.0F, 15.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F}}};
      break;
    case 3:
      templates = new float[][][]{{{50.0F, 20.0F, 80.0F, 150.0F, -1.0F, 10.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F},
              {50.0F, 100.0F, 80.0F, 150.0F, -1.0F, -45.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F},
              {80.0F, 180.0F, 80.0F, 150.0F, -1.0F, 30.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F}}};
      break;
    case 4:
      templates = new float[][][]{{{12.0F, 12.0F, 80.0F, 150.0F, -1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F},
              {120.0F, 30.0F, 80.0F, 150.0F, -1.0F, 20.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F},
              {30.0F, 160.0F, 80.0F, 150.0F, -1.0F, 30.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F},
              {120.0F, 160.0F, 100.0F, 50.0F, -1.0F, -30.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F}}};
      break;
    case 5:
      templates = new float[][][]{{{12.0F, 12.0F, 80.0F, 150.0F, -1.0F, 10.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F},
              {130.0F, 20.0F, 80.0F, 150.0F, -1.0F, 20.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F},
              {20.0F, 160.0F, 80.0F, 150.0F, -1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F},
              {125.0F, 120.0F, 80.0F, 150.0F, -1.0F, -10.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F},
              {90.0F, 180.0F, 50.0F, 150.0F, -1.0F, -30.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F}}};
      break;
    case 6:
      templates = new float[][][]{{{12.0F, 12.0F, 80.0F, 150.0F, -1.0F, 10.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F},
              {120.0F, 20.0F, 80.0F, 150.0F, -1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F},
              {12.0F, 110.0F, 80.0F, 100.0F, -1.0F, 90.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F},
              {120.0F, 120.0F, 100.0F, 50.0F, -1.0F, -10.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F},
              {12.0F, 210.0F, 80.0F, 50.0F, -1.0F, 15.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F},
              {120.0F, 240.0F, 80.0F, 50.0F, -1.0F, -15.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F}}};
      break;
    case 7:
      templates = new float[][][]{{{10.0F, 12.0F, 80.0F, 100.0F, -1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F},
              {100.0F, -10.0F, 80.0F, 50.0F, -1.0F, 80.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F},
              {10.0F, 100.0F, 80.0F, 50.0F, -1.0F, 15.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F},
              {120.0F, 80.0F, 100.0F, 50.0F, -1.0F, -10.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F},
              {10.0F, 200.0F, 80.0F, 50.0F, -1.0F, 10.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F},
              {80.0F, 190.0F, 80.0F, 50.0F, -1.0F, 10.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F},
              {120.0F, 210.0F, 80.0F, 60.0F, -1.0F, -20.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F}}};
      break;
    case 8:
      templates = new float[][][]{{{10.0F, 12.0F, 70.0F, 100.0F, -1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F},
              {70.0F, 10.0F, 80.0F, 100.0F, -1.0F, 10.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F},
              {150.0F, 10.0F, 80.0F, 100.0F, -1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F},
              {12.0F, 120.0F, 80.0F, 50.0F, -1.0F, -20.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F},
              {70.0F, 100.0F, 80.0F, 50.0F, -1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F},
              {150.0F, 100.0F, 80.0F, 50.0F, -1.0F, -20.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F},
              {12.0F, 220.0F, 80.0F, 80.0F, -1.0F, 15.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F},
              {130.0F, 220.0F, 100.0F, 50.0F, -1.0F, -20.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F}}};
      break;
    case 9:
      templates = new float[][][]{{{10.0F, 12.0F, 70.0F, 100.0F, -1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F},
              {70.0F, 10.0F, 80.0F, 100.0F, -1.0F, 10.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F},
              {150.0F, 10.0F, 80.0F, 100.0F, -1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F},
              {12.0F, 120.0F, 80.0F, 50.0F, -1.0F, -20.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F},
              {70.0F, 100.0F, 80.0F, 50.0F, -1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F},
              {150.0F, 100.0F, 80.0F, 50.0F, -1.0F, -20.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F},
              {12.0F, 220.0F, 80.0F, 80.0F, -1.0F, 15.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F},
              {70.0F, 200.0F, 80.0F, 50.0F, -1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F},
              {140.0F, 210.0F, 80.0F, 50.0F, -1.0F, -10.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F}}};
      break;
    default:
      break;
    }
    // A count outside 1 to 9 leaves templates null, so this indexing throws NullPointerException.
    return templates[0];
  }

  /**
   * Builds four corners for each cell. Each corner is {0, x, y}, the line-point form that
   * composeCollage and containsPoint read. Cell k starts at 12 + k × (cell size + 3), which
   * leaves a 3-unit gap between neighbours. Corners run top-left, top-right, bottom-right,
   * bottom-left.
   */
  private static float[][][] buildSideRects(int count, int orientation, int offset, int direction)
  {
    // A count of 0 gives an empty array and a negative count throws NegativeArraySizeException.
    float[][][] rects = new float[count][4][3];
    // Orientation 0 uses 216 × 150 cells and orientation 1 swaps them to 150 × 216; any other
    // orientation keeps the first pair.
    int cellWidth = 216;
    int cellHeight = 150;
    if (orientation == 1)
    {
      cellWidth = 150;
      cellHeight = 216;
    }
    for (int cell = 0; cell < count; cell++)
    {
      for (int corner = 0; corner < 4; corner++)
      {
        rects[cell][corner][0] = 0.0F;
        // Cell 0 sits at (12, 12). Its near edges form the strip's outer border and stay straight,
        // while its far edge always takes the offset, whatever count is.
        if (cell == 0)
        {
          if (corner == 0)
          {
            rects[cell][corner][1] = 12.0F;
            rects[cell][corner][2] = 12.0F;
          }
          else if (corner == 1)
          {
            rects[cell][corner][1] = cellWidth + 12;
            rects[cell][corner][2] = 12.0F;
            // In orientation 1 this moves the top end of cell 0's right edge: +offset for
            // direction 0, −offset for direction 1.
            if (orientation == 1 && direction == 0)
            {
              rects[cell][corner][1] = rects[cell][corner][1] + offset;
            }
            else if (orientation == 1 && direction == 1)
            {
              rects[cell][corner][1] = rects[cell][corner][1] - offset;
            }
          }
          else if (corner == 2)
          {
            rects[cell][corner][1] = cellWidth + 12;
            rects[cell][corner][2] = cellHeight + 12;
            // Orientation 0 moves the right end of cell 0's bottom edge (down for direction 0, up
            // for 1). Orientation 1 moves the bottom end of its right edge (left for direction 2,
            // right for 3).
            if (orientation == 0 && direction == 0)
            {
              rects[cell][corner][2] = rects[cell][corner][2] + offset;
            }
            else if (orientation == 0 && direction == 1)
            {
              rects[cell][corner][2] = rects[cell][corner][2] - offset;
            }
            if (orientation == 1 && direction == 2)
            {
              rects[cell][corner][1] = rects[cell][corner][1] - offset;
            }
            else if (orientation == 1 && direction == 3)
            {
              rects[cell][corner][1] = rects[cell][corner][1] + offset;
            }
          }
          else if (corner == 3)
          {
            rects[cell][corner][1] = 12.0F;
            rects[cell][corner][2] = cellHeight + 12;
            // Orientation 0 moves the left end of cell 0's bottom edge: up for direction 2, down
            // for direction 3.
            if (orientation == 0 && direction == 2)
            {
              rects[cell][corner][2] = rects[cell][corner][2] - offset;
            }
            else if (orientation == 0 && direction == 3)
            {
              rects[cell][corner][2] = rects[cell][corner][2] + offset;
            }
          }
        }
        else if (orientation == 0)
        {
          if (corner == 0)
          {
            rects[cell][corner][1] = 12.0F;
            rects[cell][corner][2] = cellHeight * cell + 12 + cell * 3;
            if (direction == 2)
            {
              rects[cell][corner][2] = rects[cell][corner][2] - offset;
            }
            else if (direction == 3)
            {
              rects[cell][corner][2] = rects[cell][corner][2] + offset;
            }
          }
          else if (corner == 1)
          {
            rects[cell][corner][1] = cellWidth + 12;
            rects[cell][corner][2] = cellHeight * cell + 12 + cell * 3;
            if (direction == 0)
            {
              rects[cell][corner][2] = rects[cell][corner][2] + offset;
            }
            else if (direction == 1)
            {
              rects[cell][corner][2] = rects[cell][corner][2] - offset;
            }
          }
          else if (corner == 2)
          {
            rects[cell][corner][1] = cellWidth + 12;
            rects[cell][corner][2] = (cell + 1) * cellHeight + 12 + cell * 3;
            // The last cell's bottom edge is the strip's outer border, so the count - 1 check
            // keeps it straight.
            if (direction == 0 && count - 1 != cell)
            {
              rects[cell][corner][2] = rects[cell][corner][2] + offset;
            }
            else if (direction == 1 && count - 1 != cell)
            {
              rects[cell][corner][2] = rects[cell][corner][2] - offset;
            }
          }
          else if (corner == 3)
          {
            rects[cell][corner][1] = 12.0F;
            rects[cell][corner][2] = (cell + 1) * cellHeight + 12 + cell * 3;
            if (direction == 2 && count - 1 != cell)
            {
              rects[cell][corner][2] = rects[cell][corner][2] - offset;
            }
            else if (direction == 3 && count - 1 != cell)
            {
              rects[cell][corner][2] = rects[cell][corner][2] + offset;
            }
          }
        }
        else if (orientation == 1)
        {
          if (corner == 0)
          {
            // Cell k starts at x = 12 + k × 153, so cell 1 begins at 165 and cell 2 at 318.
            rects[cell][corner][1] = cellWidth * cell + 12 + cell * 3;
            rects[cell][corner][2] = 12.0F;
            if (direction == 0)
            {
              rects[cell][corner][1] = rects[cell][corner][1] + offset;
            }
            else if (direction == 1)
            {
              rects[cell][corner][1] = rects[cell][corner][1] - offset;
            }
          }
          else if (corner == 1)
          {
            rects[cell][corner][1] = (cell + 1) * cellWidth + 12 + cell * 3;
            rects[cell][corner][2] = 12.0F;
            if (direction == 0 && count - 1 != cell)
            {
              rects[cell][corner][1] = rects[cell][corner][1] + offset;
            }
            else if (direction == 1 && count - 1 != cell)
            {
              rects[cell][corner][1] = rects[cell][corner][1] - offset;
            }
          }
          else if (corner == 2)
          {
            rects[cell][corner][1] = (cell + 1) * cellWidth + 12 + cell * 3;
            rects[cell][corner][2] = cellHeight + 12;
            if (direction == 2 && count - 1 != cell)
            {
              rects[cell][corner][1] = rects[cell][corner][1] - offset;
            }
            else if (direction == 3 && count - 1 != cell)
            {
              rects[cell][corner][1] = rects[cell][corner][1] + offset;
            }
          }
          else if (corner == 3)
          {
            rects[cell][corner][1] = cellWidth * cell + 12 + cell * 3;
            rects[cell][corner][2] = cellHeight + 12;
            if (direction == 2)
            {
              rects[cell][corner][1] = rects[cell][corner][1] - offset;
            }
            else if (direction == 3)
            {
              rects[cell][corner][1] = rects[cell][corner][1] + offset;
            }
          }
        }
      }
    }
    return rects;
  }

  /**
   * Returns an even width: 2 for any size below 70, otherwise twice size / 70 rounded half up.
   * Size 200 gives round(2.857) = 3, so 6; size 105 gives round(1.5) = 2, so 4; size 69 and any
   * negative size give 2.
   */
  public static int getBorderWidth(int size)
  {
    return (size < 70 ? 1 : Math.round(size / 70.0F)) * 2;
  }

  /**
   * Counts above 5 go to the tables for 6 to 9 pieces and the rest to those for 1 to 5. A count
   * outside 1 to 9 yields an empty list from either method.
   */
  public static ArrayList createLayout(int count, int index, Random random)
  {
    return count > 5 ? getLayoutForManyPieces(count, index, random) : getLayoutForFewPieces(count, index, random);
  }

  /**
   * Copies sourcePath to targetPath in 1024-byte chunks and returns true. It returns false without
   * opening anything when either path is a directory. A missing source or an unopenable target
   * throws from the stream constructors, and an existing target is overwritten.
   */
  public static boolean copyFile(String sourcePath, String targetPath) throws IOException
  {
    File source = new File(sourcePath);
    File target = new File(targetPath);
    // A path that does not exist is not a directory, so a missing target passes this check and is
    // created by the output stream.
    if (!source.isDirectory() && !target.isDirectory())
    {
      FileInputStream input = new FileInputStream(source);
      FileOutputStream output = new FileOutputStream(target);
      byte[] buffer = new byte[1024];
      while (true)
      {
        int read = input.read(buffer);
        if (read == -1)
        {
          output.flush();
          output.close();
          input.close();
          return true;
        }
        // Writes only the bytes actually read, since a read can return fewer than 1024.
        output.write(buffer, 0, read);
      }
    }
    return false;
  }

  /**
   * Sixteen drawable ids in fixed order, built into a new array on each call.
   */
  public static Integer[] getShadingDrawableIds()
  {
    return new Integer[] { R.drawable.shading_0, R.drawable.shading_1, R.drawable.shading_2, R.drawable.shading_3,
        R.drawable.shading_4, R.drawable.shading_5, R.drawable.shading_6, R.drawable.shading_7,
        R.drawable.shading_8, R.drawable.shading_9, R.drawable.shading_10, R.drawable.shading_11,
        R.drawable.shading_12, R.drawable.shading_13, R.drawable.shading_14, R.drawable.shading_15 };
  }

  /**
   * Computes each cell's {left, top, width, height} box in the same coordinates as buildSideRects.
   * A box grows by offset wherever a slanted corner sits outside the plain cell, so it still
   * contains the whole outline. Index 2 and index 3 hold the cell size itself, not a right or
   * bottom edge.
   */
  private static float[][] buildSideBounds(int count, int orientation, int offset, int direction)
  {
    float[][] bounds = new float[count][4];
    int cellWidth = 216;
    int cellHeight = 150;
    if (orientation == 1)
    {
      cellWidth = 150;
      cellHeight = 216;
    }
    for (int cell = 0; cell < count; cell++)
    {
      if (cell == 0)
      {
        bounds[cell][0] = 12.0F;
        bounds[cell][1] = 12.0F;
        bounds[cell][2] = cellWidth;
        bounds[cell][3] = cellHeight;
        // Directions 0 and 3 push one of cell 0's far corners outward (down in orientation 0,
        // right in orientation 1), so that side grows by offset. Directions 1 and 2 pull a corner
        // inward, which the plain size already covers.
        if (orientation == 0 && (direction == 0 || direction == 3))
        {
          bounds[cell][3] = bounds[cell][3] + offset;
        }
        else if (orientation == 1 && (direction == 0 || direction == 3))
        {
          bounds[cell][2] = bounds[cell][2] + offset;
        }
      }
      else if (orientation == 0)
      {
        bounds[cell][0] = 12.0F;
        bounds[cell][1] = cellHeight * cell + 12 + cell * 3;
        bounds[cell][2] = cellWidth;
        bounds[cell][3] = cellHeight;
        // Directions 1 and 2 raise a top corner above the cell, so the top moves up by offset and
        // the height grows by the same amount. Directions 0 and 3 lower a bottom corner, growing
        // the height unless this is the last cell, whose bottom stays straight. With offset 45 and
        // direction 0 in a two-cell strip, cell 0 becomes {12, 12, 216, 195}, reaching 207, and
        // cell 1 stays {12, 165, 216, 150}.
        if (direction != 0 && direction != 3)
        {
          if (direction == 1 || direction == 2)
          {
            bounds[cell][1] = bounds[cell][1] - offset;
            bounds[cell][3] = bounds[cell][3] + offset;
          }
        }
        else if (count - 1 != cell)
        {
          bounds[cell][3] = bounds[cell][3] + offset;
        }
      }
      else if (orientation == 1)
      {
        bounds[cell][0] = cellWidth * cell + 12 + cell * 3;
        bounds[cell][1] = 12.0F;
        bounds[cell][2] = cellWidth;
        bounds[cell][3] = cellHeight;
        // The same rules on the x axis: the left edge moves by offset with the width growing for
        // directions 1 and 2, or only the width grows for 0 and 3 when another cell follows.
        if (direction != 0 && direction != 3)
        {
          if (direction == 1 || direction == 2)
          {
            bounds[cell][0] = bounds[cell][0] - offset;
            bounds[cell][2] = bounds[cell][2] + offset;
          }
        }
        else if (count - 1 != cell)
        {
          bounds[cell][2] = bounds[cell][2] + offset;
        }
      }
    }
    // Any other orientation fills only cell 0 and leaves the remaining boxes as zeros.
    return bounds;
  }

  // an index above 9999 picks a random layout
  private static ArrayList getLayoutForFewPieces(int count, int index, Random random)
  {
    // Slot 0 holds the chosen layout's outlines (float[][][]), slot 1 its boxes (float[][], each
    // {left, top, width, height}), and slot 2 the index as an Integer. An unsupported count
    // returns the list empty. The outline points lie within x 12 to 228 and y 12 to 348.
    ArrayList layout = new ArrayList<>();
    switch (count)
    {
    case 1:
      {
        // Count 1 has a single full-frame rectangle; it ignores index and stores 0 in slot 2.
        float[][][][] paths = {{{{0.0F, 12.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 348.0F},
                {0.0F, 12.0F, 348.0F}}}};
        float[][][] bounds = {{{12.0F, 12.0F, 216.0F, 336.0F}}};
        layout.clear();
        layout.add(paths[0]);
        layout.add(bounds[0]);
        layout.add(Integer.valueOf(0));
        break;
      }
    case 2:
      {
        // Count 2 has 11 layouts, so a random pick draws from 0 to 10. A passed index must already
        // be in that range, since 11 to 9999 or a negative value makes paths[index] throw
        // ArrayIndexOutOfBoundsException.
        if (index > 9999)
        {
          index = random.nextInt(11);
        }
        // The tables are array literals inside the method, so each call builds new arrays and the
        // caller may change the returned ones without affecting later calls. Each piece's points
        // run around its outline, and the {1, cx, cy, ex, ey} entries form the curved dividers.
        float[][][][] paths = {{{{0.0F, 12.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 179.0F},
                {0.0F, 12.0F, 179.0F}},
                {{0.0F, 12.0F, 181.0F}, {0.0F, 228.0F, 181.0F}, {0.0F, 228.0F, 348.0F},
                {0.0F, 12.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 222.0F},
                {0.0F, 12.0F, 222.0F}},
                {{0.0F, 12.0F, 224.0F}, {0.0F, 228.0F, 224.0F}, {0.0F, 228.0F, 348.0F},
                {0.0F, 12.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 136.0F},
                {0.0F, 12.0F, 136.0F}},
                {{0.0F, 12.0F, 138.0F}, {0.0F, 228.0F, 138.0F}, {0.0F, 228.0F, 348.0F},
                {0.0F, 12.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 119.0F, 12.0F}, {0.0F, 119.0F, 348.0F},
                {0.0F, 12.0F, 348.0F}},
                {{0.0F, 121.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 348.0F},
                {0.0F, 121.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 12.0F, 348.0F}},
                {{0.0F, 15.0F, 348.0F}, {0.0F, 228.0F, 15.0F}, {0.0F, 228.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 347.0F}},
                {{0.0F, 12.0F, 15.0F}, {0.0F, 227.0F, 348.0F}, {0.0F, 12.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 163.0F},
                {0.0F, 12.0F, 193.0F}},
                {{0.0F, 12.0F, 196.0F}, {0.0F, 228.0F, 166.0F}, {0.0F, 228.0F, 348.0F},
                {0.0F, 12.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 193.0F},
                {0.0F, 12.0F, 163.0F}},
                {{0.0F, 12.0F, 166.0F}, {0.0F, 228.0F, 196.0F}, {0.0F, 228.0F, 348.0F},
                {0.0F, 12.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 281.0F}, {0.0F, 12.0F, 71.0F}},
                {{0.0F, 12.0F, 74.0F}, {0.0F, 228.0F, 284.0F}, {0.0F, 228.0F, 348.0F},
                {0.0F, 12.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 71.0F}, {0.0F, 12.0F, 281.0F}},
                {{0.0F, 12.0F, 284.0F}, {0.0F, 228.0F, 74.0F}, {0.0F, 228.0F, 348.0F},
                {0.0F, 12.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 120.0F, 12.0F}, {1.0F, 90.0F, 96.0F, 120.0F, 180.0F},
                {1.0F, 150.0F, 264.0F, 120.0F, 348.0F}, {0.0F, 12.0F, 348.0F}},
                {{0.0F, 228.0F, 12.0F}, {0.0F, 123.0F, 12.0F}, {1.0F, 93.0F, 96.0F, 123.0F, 180.0F},
                {1.0F, 153.0F, 264.0F, 123.0F, 348.0F}, {0.0F, 228.0F, 348.0F}}}};
        // bounds[index][k] is the box of piece k in paths[index][k], so the two tables must keep
        // the same order and lengths.
        float[][][] bounds = {{{12.0F, 12.0F, 216.0F, 167.0F}, {12.0F, 181.0F, 216.0F, 167.0F}},
                {{12.0F, 12.0F, 216.0F, 210.0F}, {12.0F, 224.0F, 216.0F, 124.0F}},
                {{12.0F, 12.0F, 216.0F, 124.0F}, {12.0F, 138.0F, 216.0F, 210.0F}},
                {{12.0F, 12.0F, 107.0F, 336.0F}, {121.0F, 12.0F, 107.0F, 336.0F}},
                {{12.0F, 12.0F, 214.0F, 336.0F}, {12.0F, 12.0F, 216.0F, 336.0F}},
                {{13.0F, 12.0F, 216.0F, 333.0F}, {12.0F, 14.0F, 214.0F, 336.0F}},
                {{12.0F, 12.0F, 216.0F, 181.0F}, {12.0F, 166.0F, 216.0F, 182.0F}},
                {{12.0F, 12.0F, 216.0F, 181.0F}, {12.0F, 166.0F, 216.0F, 182.0F}},
                {{12.0F, 12.0F, 216.0F, 269.0F}, {12.0F, 74.0F, 216.0F, 274.0F}},
                {{12.0F, 12.0F, 216.0F, 269.0F}, {12.0F, 74.0F, 216.0F, 274.0F}},
                {{12.0F, 12.0F, 138.0F, 336.0F}, {90.0F, 12.0F, 138.0F, 336.0F}}};
        layout.clear();
        // The selected arrays are returned by reference, not copied.
        layout.add(paths[index]);
        layout.add(bounds[index]);
        layout.add(Integer.valueOf(index));
        break;
      }
    case 3:
      {
        if (index > 9999)
        {
          // Count 3 has 10 layouts, drawn from 0 to 9.
          index = random.nextInt(10);
        }
        float[][][][] paths = {{{{0.0F, 12.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 123.0F},
                {0.0F, 12.0F, 123.0F}},
                {{0.0F, 12.0F, 125.0F}, {0.0F, 228.0F, 125.0F}, {0.0F, 228.0F, 236.0F},
                {0.0F, 12.0F, 236.0F}},
                {{0.0F, 12.0F, 238.0F}, {0.0F, 228.0F, 238.0F}, {0.0F, 228.0F, 348.0F},
                {0.0F, 12.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 220.0F},
                {0.0F, 12.0F, 220.0F}},
                {{0.0F, 12.0F, 222.0F}, {0.0F, 119.0F, 222.0F}, {0.0F, 119.0F, 348.0F},
                {0.0F, 12.0F, 348.0F}},
                {{0.0F, 122.0F, 222.0F}, {0.0F, 228.0F, 222.0F}, {0.0F, 228.0F, 348.0F},
                {0.0F, 122.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 194.0F},
                {0.0F, 12.0F, 194.0F}},
                {{0.0F, 12.0F, 196.0F}, {0.0F, 228.0F, 196.0F}, {0.0F, 228.0F, 271.0F},
                {0.0F, 12.0F, 271.0F}},
                {{0.0F, 12.0F, 273.0F}, {0.0F, 228.0F, 273.0F}, {0.0F, 228.0F, 348.0F},
                {0.0F, 12.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 87.0F}, {0.0F, 12.0F, 87.0F}},
                {{0.0F, 12.0F, 89.0F}, {0.0F, 228.0F, 89.0F}, {0.0F, 228.0F, 271.0F}, {0.0F, 12.0F, 271.0F}},
                {{0.0F, 12.0F, 273.0F}, {0.0F, 228.0F, 273.0F}, {0.0F, 228.0F, 348.0F},
                {0.0F, 12.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 120.0F, 12.0F}, {0.0F, 118.0F, 171.0F},
                {0.0F, 12.0F, 265.0F}},
                {{0.0F, 122.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 275.0F},
                {0.0F, 121.0F, 171.0F}},
                {{0.0F, 12.0F, 268.0F}, {0.0F, 119.0F, 174.0F}, {0.0F, 228.0F, 278.0F},
                {0.0F, 228.0F, 348.0F}, {0.0F, 12.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 104.0F},
                {0.0F, 12.0F, 134.0F}},
                {{0.0F, 12.0F, 137.0F}, {0.0F, 228.0F, 107.0F}, {0.0F, 228.0F, 223.0F},
                {0.0F, 12.0F, 253.0F}},
                {{0.0F, 12.0F, 256.0F}, {0.0F, 228.0F, 226.0F}, {0.0F, 228.0F, 348.0F},
                {0.0F, 12.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 134.0F},
                {0.0F, 12.0F, 104.0F}},
                {{0.0F, 12.0F, 107.0F}, {0.0F, 228.0F, 137.0F}, {0.0F, 228.0F, 253.0F},
                {0.0F, 12.0F, 223.0F}},
                {{0.0F, 12.0F, 226.0F}, {0.0F, 228.0F, 256.0F}, {0.0F, 228.0F, 348.0F},
                {0.0F, 12.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 124.0F},
                {1.0F, 174.0F, 94.0F, 120.0F, 124.0F}, {1.0F, 66.0F, 154.0F, 12.0F, 124.0F}},
                {{0.0F, 228.0F, 126.0F}, {1.0F, 174.0F, 96.0F, 120.0F, 126.0F},
                {1.0F, 66.0F, 156.0F, 12.0F, 126.0F}, {0.0F, 12.0F, 236.0F},
                {1.0F, 66.0F, 268.0F, 120.0F, 238.0F}, {1.0F, 174.0F, 208.0F, 228.0F, 238.0F}},
                {{0.0F, 12.0F, 348.0F}, {0.0F, 12.0F, 238.0F}, {1.0F, 66.0F, 270.0F, 120.0F, 240.0F},
                {1.0F, 174.0F, 210.0F, 228.0F, 240.0F}, {0.0F, 228.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 226.0F, 12.0F}, {0.0F, 12.0F, 178.0F}},
                {{0.0F, 12.0F, 182.0F}, {0.0F, 228.0F, 14.0F}, {0.0F, 228.0F, 178.0F},
                {0.0F, 12.0F, 346.0F}},
                {{0.0F, 14.0F, 348.0F}, {0.0F, 228.0F, 182.0F}, {0.0F, 228.0F, 348.0F}}},
                {{{0.0F, 14.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 178.0F}},
                {{0.0F, 12.0F, 14.0F}, {0.0F, 228.0F, 182.0F}, {0.0F, 228.0F, 346.0F},
                {0.0F, 12.0F, 178.0F}},
                {{0.0F, 12.0F, 182.0F}, {0.0F, 226.0F, 348.0F}, {0.0F, 12.0F, 348.0F}}}};
        float[][][] bounds = {{{12.0F, 12.0F, 216.0F, 111.0F}, {12.0F, 125.0F, 216.0F, 111.0F},
                {12.0F, 238.0F, 216.0F, 110.0F}},
                {{12.0F, 12.0F, 216.0F, 208.0F}, {12.0F, 222.0F, 107.0F, 126.0F},
                {122.0F, 222.0F, 106.0F, 126.0F}},
                {{12.0F, 12.0F, 216.0F, 182.0F}, {12.0F, 196.0F, 216.0F, 75.0F},
                {12.0F, 273.0F, 216.0F, 75.0F}},
                {{12.0F, 12.0F, 216.0F, 75.0F}, {12.0F, 89.0F, 216.0F, 182.0F},
                {12.0F, 273.0F, 216.0F, 75.0F}},
                {{12.0F, 12.0F, 106.0F, 253.0F}, {121.0F, 12.0F, 107.0F, 263.0F},
                {12.0F, 171.0F, 216.0F, 336.0F}},
                {{12.0F, 12.0F, 216.0F, 122.0F}, {12.0F, 107.0F, 216.0F, 146.0F},
                {12.0F, 226.0F, 216.0F, 122.0F}},
                {{12.0F, 12.0F, 216.0F, 122.0F}, {12.0F, 107.0F, 216.0F, 146.0F},
                {12.0F, 226.0F, 216.0F, 122.0F}},
                {{12.0F, 12.0F, 216.0F, 142.0F}, {12.0F, 94.0F, 216.0F, 172.0F},
                {12.0F, 194.0F, 216.0F, 154.0F}},
                {{12.0F, 12.0F, 214.0F, 166.0F}, {12.0F, 12.0F, 216.0F, 336.0F},
                {12.0F, 182.0F, 216.0F, 166.0F}},
                {{14.0F, 12.0F, 214.0F, 166.0F}, {12.0F, 12.0F, 216.0F, 336.0F},
                {12.0F, 182.0F, 336.0F, 166.0F}}};
        layout.clear();
        layout.add(paths[index]);
        layout.add(bounds[index]);
        layout.add(Integer.valueOf(index));
        break;
      }
    case 4:
      {
        if (index > 9999)
        {
          // Count 4 has 16 layouts, drawn from 0 to 15.
          index = random.nextInt(16);
        }
        float[][][][] paths = {{{{0.0F, 12.0F, 12.0F}, {0.0F, 118.0F, 12.0F}, {0.0F, 118.0F, 178.0F},
                {0.0F, 12.0F, 178.0F}},
                {{0.0F, 122.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 178.0F},
                {0.0F, 122.0F, 178.0F}},
                {{0.0F, 12.0F, 182.0F}, {0.0F, 118.0F, 182.0F}, {0.0F, 118.0F, 348.0F},
                {0.0F, 12.0F, 348.0F}},
                {{0.0F, 122.0F, 182.0F}, {0.0F, 228.0F, 182.0F}, {0.0F, 228.0F, 348.0F},
                {0.0F, 122.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 82.0F, 12.0F}, {0.0F, 82.0F, 162.0F}, {0.0F, 12.0F, 162.0F}},
                {{0.0F, 85.0F, 12.0F}, {0.0F, 155.0F, 12.0F}, {0.0F, 155.0F, 162.0F}, {0.0F, 85.0F, 162.0F}},
                {{0.0F, 158.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 162.0F},
                {0.0F, 158.0F, 162.0F}},
                {{0.0F, 12.0F, 165.0F}, {0.0F, 228.0F, 165.0F}, {0.0F, 228.0F, 348.0F},
                {0.0F, 12.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 119.0F, 12.0F}, {0.0F, 119.0F, 348.0F},
                {0.0F, 12.0F, 348.0F}},
                {{0.0F, 122.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 122.0F},
                {0.0F, 122.0F, 122.0F}},
                {{0.0F, 122.0F, 125.0F}, {0.0F, 228.0F, 125.0F}, {0.0F, 228.0F, 235.0F},
                {0.0F, 122.0F, 235.0F}},
                {{0.0F, 122.0F, 238.0F}, {0.0F, 228.0F, 238.0F}, {0.0F, 228.0F, 348.0F},
                {0.0F, 122.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 152.0F, 12.0F}, {0.0F, 152.0F, 215.0F},
                {0.0F, 12.0F, 215.0F}},
                {{0.0F, 155.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 112.0F},
                {0.0F, 155.0F, 112.0F}},
                {{0.0F, 155.0F, 115.0F}, {0.0F, 228.0F, 115.0F}, {0.0F, 228.0F, 225.0F},
                {0.0F, 155.0F, 225.0F}},
                {{0.0F, 12.0F, 218.0F}, {0.0F, 228.0F, 218.0F}, {0.0F, 228.0F, 348.0F},
                {0.0F, 12.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 120.0F, 176.0F}},
                {{0.0F, 120.0F, 182.0F}, {0.0F, 225.0F, 348.0F}, {0.0F, 15.0F, 348.0F}},
                {{0.0F, 12.0F, 16.0F}, {0.0F, 118.0F, 179.0F}, {0.0F, 12.0F, 348.0F}},
                {{0.0F, 121.0F, 179.0F}, {0.0F, 228.0F, 15.0F}, {0.0F, 228.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 154.0F, 12.0F}, {0.0F, 118.0F, 180.0F},
                {0.0F, 12.0F, 132.0F}},
                {{0.0F, 157.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 228.0F},
                {0.0F, 120.0F, 180.0F}},
                {{0.0F, 12.0F, 135.0F}, {0.0F, 118.0F, 183.0F}, {0.0F, 83.0F, 348.0F},
                {0.0F, 12.0F, 348.0F}},
                {{0.0F, 120.0F, 183.0F}, {0.0F, 228.0F, 231.0F}, {0.0F, 228.0F, 348.0F},
                {0.0F, 86.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 83.0F, 12.0F}, {0.0F, 118.0F, 181.0F}, {0.0F, 12.0F, 228.0F}},
                {{0.0F, 86.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 132.0F},
                {0.0F, 121.0F, 180.0F}},
                {{0.0F, 12.0F, 231.0F}, {0.0F, 119.0F, 184.0F}, {0.0F, 154.0F, 348.0F},
                {0.0F, 12.0F, 348.0F}},
                {{0.0F, 122.0F, 182.0F}, {0.0F, 228.0F, 135.0F}, {0.0F, 228.0F, 348.0F},
                {0.0F, 157.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 120.0F, 12.0F}, {1.0F, 90.0F, 96.0F, 120.0F, 181.0F},
                {1.0F, 66.0F, 210.0F, 12.0F, 180.0F}},
                {{0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 180.0F}, {1.0F, 174.0F, 150.0F, 122.0F, 180.0F},
                {1.0F, 92.0F, 96.0F, 122.0F, 12.0F}},
                {{0.0F, 12.0F, 182.0F}, {1.0F, 66.0F, 212.0F, 121.0F, 183.0F},
                {1.0F, 150.0F, 264.0F, 120.0F, 348.0F}, {0.0F, 12.0F, 348.0F}},
                {{0.0F, 228.0F, 182.0F}, {1.0F, 174.0F, 152.0F, 123.0F, 182.0F},
                {1.0F, 152.0F, 264.0F, 122.0F, 348.0F}, {0.0F, 228.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 178.0F},
                {0.0F, 120.0F, 262.0F}, {0.0F, 12.0F, 178.0F}},
                {{0.0F, 12.0F, 182.0F}, {0.0F, 118.0F, 264.0F}, {0.0F, 12.0F, 346.0F}},
                {{0.0F, 228.0F, 182.0F}, {0.0F, 228.0F, 346.0F}, {0.0F, 122.0F, 264.0F}},
                {{0.0F, 120.0F, 266.0F}, {0.0F, 226.0F, 348.0F}, {0.0F, 14.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 118.0F, 12.0F}, {0.0F, 12.0F, 178.0F}},
                {{0.0F, 121.0F, 13.0F}, {0.0F, 226.0F, 12.0F}, {0.0F, 12.0F, 345.0F}, {0.0F, 12.0F, 182.0F}},
                {{0.0F, 14.0F, 348.0F}, {0.0F, 120.0F, 182.0F}, {0.0F, 226.0F, 348.0F}},
                {{0.0F, 122.0F, 179.0F}, {0.0F, 228.0F, 15.0F}, {0.0F, 228.0F, 345.0F}}},
                {{{0.0F, 12.0F, 15.0F}, {0.0F, 118.0F, 179.0F}, {0.0F, 12.0F, 345.0F}},
                {{0.0F, 14.0F, 348.0F}, {0.0F, 120.0F, 182.0F}, {0.0F, 226.0F, 348.0F}},
                {{0.0F, 14.0F, 12.0F}, {0.0F, 119.0F, 13.0F}, {0.0F, 228.0F, 182.0F},
                {0.0F, 228.0F, 345.0F}},
                {{0.0F, 122.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 177.0F}}},
                {{{0.0F, 12.0F, 182.0F}, {0.0F, 226.0F, 348.0F}, {0.0F, 12.0F, 348.0F}},
                {{0.0F, 12.0F, 15.0F}, {0.0F, 222.0F, 341.0F}, {0.0F, 12.0F, 178.0F}},
                {{0.0F, 14.0F, 12.0F}, {0.0F, 118.0F, 12.0F}, {0.0F, 223.0F, 338.0F}},
                {{0.0F, 122.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 343.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 118.0F, 12.0F}, {0.0F, 12.0F, 343.0F}},
                {{0.0F, 122.0F, 12.0F}, {0.0F, 226.0F, 12.0F}, {0.0F, 17.0F, 338.0F}},
                {{0.0F, 228.0F, 15.0F}, {0.0F, 228.0F, 178.0F}, {0.0F, 18.0F, 341.0F}},
                {{0.0F, 14.0F, 348.0F}, {0.0F, 228.0F, 182.0F}, {0.0F, 228.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 226.0F, 12.0F}, {0.0F, 12.0F, 176.0F}},
                {{0.0F, 16.0F, 176.0F}, {0.0F, 228.0F, 14.0F}, {0.0F, 228.0F, 176.0F}},
                {{0.0F, 12.0F, 179.0F}, {0.0F, 224.0F, 179.0F}, {0.0F, 12.0F, 346.0F}},
                {{0.0F, 14.0F, 348.0F}, {0.0F, 228.0F, 180.0F}, {0.0F, 228.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 73.0F}, {0.0F, 12.0F, 103.0F}},
                {{0.0F, 12.0F, 106.0F}, {0.0F, 228.0F, 76.0F}, {0.0F, 228.0F, 163.0F},
                {0.0F, 12.0F, 193.0F}},
                {{0.0F, 12.0F, 196.0F}, {0.0F, 228.0F, 166.0F}, {0.0F, 228.0F, 254.0F},
                {0.0F, 12.0F, 284.0F}},
                {{0.0F, 12.0F, 287.0F}, {0.0F, 228.0F, 257.0F}, {0.0F, 228.0F, 348.0F},
                {0.0F, 12.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 103.0F}, {0.0F, 12.0F, 73.0F}},
                {{0.0F, 12.0F, 76.0F}, {0.0F, 228.0F, 106.0F}, {0.0F, 228.0F, 193.0F},
                {0.0F, 12.0F, 163.0F}},
                {{0.0F, 12.0F, 166.0F}, {0.0F, 228.0F, 196.0F}, {0.0F, 228.0F, 284.0F},
                {0.0F, 12.0F, 254.0F}},
                {{0.0F, 12.0F, 257.0F}, {0.0F, 228.0F, 287.0F}, {0.0F, 228.0F, 348.0F},
                {0.0F, 12.0F, 348.0F}}}};
        float[][][] bounds = {{{12.0F, 12.0F, 106.0F, 166.0F}, {122.0F, 12.0F, 106.0F, 166.0F},
                {12.0F, 182.0F, 106.0F, 166.0F}, {122.0F, 182.0F, 106.0F, 166.0F}},
                {{12.0F, 12.0F, 70.0F, 150.0F}, {85.0F, 12.0F, 70.0F, 150.0F},
                {158.0F, 12.0F, 70.0F, 150.0F}, {12.0F, 165.0F, 216.0F, 183.0F}},
                {{12.0F, 12.0F, 107.0F, 336.0F}, {122.0F, 12.0F, 106.0F, 110.0F},
                {122.0F, 125.0F, 106.0F, 110.0F}, {122.0F, 238.0F, 106.0F, 110.0F}},
                {{12.0F, 12.0F, 140.0F, 203.0F}, {155.0F, 12.0F, 73.0F, 100.0F},
                {155.0F, 115.0F, 73.0F, 100.0F}, {12.0F, 218.0F, 216.0F, 130.0F}},
                {{12.0F, 12.0F, 216.0F, 165.0F}, {12.0F, 182.0F, 216.0F, 166.0F},
                {12.0F, 12.0F, 106.0F, 336.0F}, {120.0F, 12.0F, 108.0F, 350.0F}},
                {{12.0F, 12.0F, 142.0F, 168.0F}, {118.0F, 12.0F, 110.0F, 216.0F},
                {12.0F, 135.0F, 106.0F, 213.0F}, {86.0F, 184.0F, 142.0F, 164.0F}},
                {{12.0F, 12.0F, 106.0F, 216.0F}, {86.0F, 12.0F, 142.0F, 168.0F},
                {12.0F, 184.0F, 142.0F, 164.0F}, {122.0F, 136.0F, 106.0F, 213.0F}},
                {{12.0F, 12.0F, 138.0F, 198.0F}, {90.0F, 12.0F, 138.0F, 198.0F},
                {12.0F, 180.0F, 138.0F, 198.0F}, {90.0F, 150.0F, 138.0F, 198.0F}},
                {{12.0F, 12.0F, 216.0F, 262.0F}, {12.0F, 182.0F, 106.0F, 164.0F},
                {120.0F, 182.0F, 108.0F, 164.0F}, {12.0F, 266.0F, 216.0F, 82.0F}},
                {{12.0F, 12.0F, 106.0F, 164.0F}, {12.0F, 12.0F, 214.0F, 333.0F},
                {12.0F, 170.0F, 214.0F, 176.0F}, {122.0F, 12.0F, 106.0F, 336.0F}},
                {{12.0F, 15.0F, 118.0F, 348.0F}, {12.0F, 182.0F, 214.0F, 166.0F},
                {14.0F, 12.0F, 214.0F, 336.0F}, {122.0F, 12.0F, 106.0F, 164.0F}},
                {{12.0F, 182.0F, 216.0F, 166.0F}, {12.0F, 15.0F, 216.0F, 336.0F},
                {14.0F, 12.0F, 216.0F, 336.0F}, {122.0F, 12.0F, 106.0F, 336.0F}},
                {{12.0F, 12.0F, 106.0F, 336.0F}, {12.0F, 12.0F, 216.0F, 336.0F},
                {12.0F, 12.0F, 216.0F, 336.0F}, {12.0F, 182.0F, 216.0F, 166.0F}},
                {{12.0F, 12.0F, 216.0F, 164.0F}, {12.0F, 12.0F, 216.0F, 164.0F},
                {12.0F, 179.0F, 216.0F, 167.0F}, {12.0F, 179.0F, 216.0F, 167.0F}},
                {{12.0F, 12.0F, 216.0F, 91.0F}, {12.0F, 76.0F, 216.0F, 120.0F},
                {12.0F, 166.0F, 216.0F, 118.0F}, {12.0F, 257.0F, 216.0F, 92.0F}},
                {{12.0F, 12.0F, 216.0F, 94.0F}, {12.0F, 76.0F, 216.0F, 117.0F},
                {12.0F, 166.0F, 216.0F, 118.0F}, {12.0F, 257.0F, 216.0F, 91.0F}}};
        layout.clear();
        layout.add(paths[index]);
        layout.add(bounds[index]);
        layout.add(Integer.valueOf(index));
        break;
      }
    case 5:
      {
        if (index > 9999)
        {
          // Count 5 has 12 layouts, drawn from 0 to 11.
          index = random.nextInt(12);
        }
        float[][][][] paths = {{{{0.0F, 12.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 90.0F},
                {0.0F, 12.0F, 90.0F}},
                {{0.0F, 12.0F, 92.0F}, {0.0F, 228.0F, 92.0F}, {0.0F, 228.0F, 170.0F}, {0.0F, 12.0F, 170.0F}},
                {{0.0F, 12.0F, 172.0F}, {0.0F, 228.0F, 172.0F}, {0.0F, 228.0F, 250.0F},
                {0.0F, 12.0F, 250.0F}},
                {{0.0F, 12.0F, 252.0F}, {0.0F, 119.0F, 252.0F}, {0.0F, 119.0F, 348.0F},
                {0.0F, 12.0F, 348.0F}},
                {{0.0F, 121.0F, 252.0F}, {0.0F, 228.0F, 252.0F}, {0.0F, 228.0F, 348.0F},
                {0.0F, 121.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 119.0F, 12.0F}, {0.0F, 119.0F, 114.0F},
                {0.0F, 12.0F, 114.0F}},
                {{0.0F, 121.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 114.0F},
                {0.0F, 121.0F, 114.0F}},
                {{0.0F, 12.0F, 116.0F}, {0.0F, 119.0F, 116.0F}, {0.0F, 119.0F, 228.0F},
                {0.0F, 12.0F, 228.0F}},
                {{0.0F, 121.0F, 116.0F}, {0.0F, 228.0F, 116.0F}, {0.0F, 228.0F, 218.0F},
                {0.0F, 121.0F, 218.0F}},
                {{0.0F, 12.0F, 220.0F}, {0.0F, 228.0F, 220.0F}, {0.0F, 228.0F, 348.0F},
                {0.0F, 12.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 152.0F, 12.0F}, {0.0F, 152.0F, 244.0F},
                {0.0F, 12.0F, 244.0F}},
                {{0.0F, 154.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 127.0F},
                {0.0F, 154.0F, 127.0F}},
                {{0.0F, 154.0F, 129.0F}, {0.0F, 228.0F, 129.0F}, {0.0F, 228.0F, 244.0F},
                {0.0F, 154.0F, 244.0F}},
                {{0.0F, 12.0F, 246.0F}, {0.0F, 119.0F, 246.0F}, {0.0F, 119.0F, 348.0F},
                {0.0F, 12.0F, 348.0F}},
                {{0.0F, 121.0F, 246.0F}, {0.0F, 228.0F, 246.0F}, {0.0F, 228.0F, 348.0F},
                {0.0F, 121.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 119.0F, 12.0F}, {0.0F, 119.0F, 114.0F},
                {0.0F, 12.0F, 114.0F}},
                {{0.0F, 121.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 114.0F},
                {0.0F, 121.0F, 114.0F}},
                {{0.0F, 12.0F, 116.0F}, {0.0F, 228.0F, 116.0F}, {0.0F, 228.0F, 244.0F},
                {0.0F, 12.0F, 244.0F}},
                {{0.0F, 12.0F, 246.0F}, {0.0F, 119.0F, 246.0F}, {0.0F, 119.0F, 348.0F},
                {0.0F, 12.0F, 348.0F}},
                {{0.0F, 121.0F, 246.0F}, {0.0F, 228.0F, 246.0F}, {0.0F, 228.0F, 348.0F},
                {0.0F, 121.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 118.0F, 12.0F}, {0.0F, 118.0F, 85.0F}, {0.0F, 50.0F, 85.0F},
                {0.0F, 50.0F, 178.0F}, {0.0F, 12.0F, 178.0F}},
                {{0.0F, 121.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 178.0F},
                {0.0F, 189.0F, 178.0F}, {0.0F, 189.0F, 85.0F}, {0.0F, 121.0F, 85.0F}},
                {{0.0F, 12.0F, 181.0F}, {0.0F, 50.0F, 181.0F}, {0.0F, 50.0F, 274.0F},
                {0.0F, 118.0F, 274.0F}, {0.0F, 118.0F, 348.0F}, {0.0F, 12.0F, 348.0F}},
                {{0.0F, 121.0F, 274.0F}, {0.0F, 189.0F, 274.0F}, {0.0F, 189.0F, 181.0F},
                {0.0F, 228.0F, 181.0F}, {0.0F, 228.0F, 348.0F}, {0.0F, 121.0F, 348.0F}},
                {{0.0F, 54.0F, 90.0F}, {0.0F, 54.0F, 269.0F}, {0.0F, 185.0F, 269.0F}, {0.0F, 185.0F, 90.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 118.0F, 12.0F}, {0.0F, 118.0F, 85.0F}, {0.0F, 50.0F, 178.0F},
                {0.0F, 12.0F, 178.0F}},
                {{0.0F, 121.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 178.0F},
                {0.0F, 189.0F, 178.0F}, {0.0F, 121.0F, 85.0F}},
                {{0.0F, 12.0F, 181.0F}, {0.0F, 50.0F, 181.0F}, {0.0F, 118.0F, 274.0F},
                {0.0F, 118.0F, 348.0F}, {0.0F, 12.0F, 348.0F}},
                {{0.0F, 121.0F, 274.0F}, {0.0F, 189.0F, 181.0F}, {0.0F, 228.0F, 181.0F},
                {0.0F, 228.0F, 348.0F}, {0.0F, 121.0F, 348.0F}},
                {{0.0F, 120.0F, 90.0F}, {0.0F, 185.0F, 180.0F}, {0.0F, 120.0F, 269.0F},
                {0.0F, 54.0F, 180.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 120.0F, 12.0F}, {0.0F, 120.0F, 74.0F},
                {1.0F, 54.0F, 82.0F, 56.0F, 180.0F}, {0.0F, 12.0F, 180.0F}},
                {{0.0F, 122.0F, 12.0F}, {0.0F, 122.0F, 74.0F}, {1.0F, 186.0F, 84.0F, 184.0F, 180.0F},
                {0.0F, 228.0F, 180.0F}, {0.0F, 228.0F, 12.0F}},
                {{0.0F, 12.0F, 182.0F}, {0.0F, 56.0F, 182.0F}, {1.0F, 54.0F, 278.0F, 120.0F, 286.0F},
                {0.0F, 120.0F, 348.0F}, {0.0F, 12.0F, 348.0F}},
                {{0.0F, 228.0F, 182.0F}, {0.0F, 184.0F, 182.0F}, {1.0F, 185.0F, 286.0F, 122.0F, 286.0F},
                {0.0F, 122.0F, 348.0F}, {0.0F, 228.0F, 348.0F}},
                {{0.0F, 121.0F, 76.0F}, {1.0F, 56.0F, 84.0F, 58.0F, 180.0F},
                {1.0F, 56.0F, 278.0F, 121.0F, 284.0F}, {1.0F, 183.0F, 286.0F, 182.0F, 180.0F},
                {1.0F, 184.0F, 84.0F, 121.0F, 76.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 141.0F, 12.0F}, {0.0F, 12.0F, 174.0F}},
                {{0.0F, 15.0F, 175.0F}, {0.0F, 145.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 99.0F}},
                {{0.0F, 16.0F, 177.0F}, {0.0F, 228.0F, 102.0F}, {0.0F, 228.0F, 252.0F}},
                {{0.0F, 16.0F, 181.0F}, {0.0F, 228.0F, 255.0F}, {0.0F, 228.0F, 348.0F},
                {0.0F, 122.0F, 348.0F}},
                {{0.0F, 12.0F, 179.0F}, {0.0F, 118.0F, 348.0F}, {0.0F, 12.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 48.0F}, {0.0F, 12.0F, 78.0F}},
                {{0.0F, 12.0F, 81.0F}, {0.0F, 228.0F, 51.0F}, {0.0F, 228.0F, 125.0F}, {0.0F, 12.0F, 156.0F}},
                {{0.0F, 12.0F, 159.0F}, {0.0F, 228.0F, 128.0F}, {0.0F, 228.0F, 202.0F},
                {0.0F, 12.0F, 232.0F}},
                {{0.0F, 12.0F, 235.0F}, {0.0F, 228.0F, 205.0F}, {0.0F, 228.0F, 278.0F},
                {0.0F, 12.0F, 309.0F}},
                {{0.0F, 12.0F, 312.0F}, {0.0F, 228.0F, 281.0F}, {0.0F, 228.0F, 348.0F},
                {0.0F, 12.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 78.0F}, {0.0F, 12.0F, 48.0F}},
                {{0.0F, 12.0F, 51.0F}, {0.0F, 228.0F, 82.0F}, {0.0F, 228.0F, 156.0F}, {0.0F, 12.0F, 125.0F}},
                {{0.0F, 12.0F, 128.0F}, {0.0F, 228.0F, 159.0F}, {0.0F, 228.0F, 232.0F},
                {0.0F, 12.0F, 202.0F}},
                {{0.0F, 12.0F, 205.0F}, {0.0F, 228.0F, 235.0F}, {0.0F, 228.0F, 309.0F},
                {0.0F, 12.0F, 278.0F}},
                {{0.0F, 12.0F, 281.0F}, {0.0F, 228.0F, 312.0F}, {0.0F, 228.0F, 348.0F},
                {0.0F, 12.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 118.0F, 12.0F}, {0.0F, 12.0F, 177.0F}},
                {{0.0F, 122.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 177.0F}},
                {{0.0F, 12.0F, 183.0F}, {0.0F, 118.0F, 348.0F}, {0.0F, 12.0F, 348.0F}},
                {{0.0F, 228.0F, 183.0F}, {0.0F, 228.0F, 348.0F}, {0.0F, 122.0F, 348.0F}},
                {{0.0F, 120.0F, 15.0F}, {0.0F, 226.0F, 180.0F}, {0.0F, 120.0F, 345.0F},
                {0.0F, 14.0F, 180.0F}}},
                {{{0.0F, 14.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 178.0F}},
                {{0.0F, 12.0F, 14.0F}, {0.0F, 114.0F, 93.0F}, {0.0F, 12.0F, 178.0F}},
                {{0.0F, 14.0F, 180.0F}, {0.0F, 116.0F, 95.0F}, {0.0F, 226.0F, 180.0F},
                {0.0F, 116.0F, 265.0F}},
                {{0.0F, 12.0F, 182.0F}, {0.0F, 114.0F, 267.0F}, {0.0F, 12.0F, 346.0F}},
                {{0.0F, 14.0F, 348.0F}, {0.0F, 228.0F, 182.0F}, {0.0F, 228.0F, 348.0F}}}};
        float[][][] bounds = {{{12.0F, 12.0F, 216.0F, 78.0F}, {12.0F, 92.0F, 216.0F, 78.0F},
                {12.0F, 172.0F, 216.0F, 78.0F}, {12.0F, 252.0F, 107.0F, 96.0F},
                {121.0F, 252.0F, 107.0F, 96.0F}},
                {{12.0F, 12.0F, 107.0F, 102.0F}, {121.0F, 12.0F, 107.0F, 102.0F},
                {12.0F, 116.0F, 107.0F, 102.0F}, {121.0F, 116.0F, 107.0F, 102.0F},
                {12.0F, 220.0F, 216.0F, 128.0F}},
                {{12.0F, 12.0F, 140.0F, 232.0F}, {154.0F, 12.0F, 74.0F, 115.0F},
                {154.0F, 129.0F, 74.0F, 115.0F}, {12.0F, 246.0F, 107.0F, 102.0F},
                {121.0F, 246.0F, 107.0F, 102.0F}},
                {{12.0F, 12.0F, 107.0F, 102.0F}, {121.0F, 12.0F, 107.0F, 102.0F},
                {12.0F, 116.0F, 216.0F, 128.0F}, {12.0F, 246.0F, 107.0F, 102.0F},
                {121.0F, 246.0F, 107.0F, 102.0F}},
                {{12.0F, 12.0F, 106.0F, 166.0F}, {121.0F, 12.0F, 107.0F, 166.0F},
                {12.0F, 181.0F, 106.0F, 167.0F}, {121.0F, 181.0F, 106.0F, 167.0F},
                {54.0F, 90.0F, 131.0F, 179.0F}},
                {{12.0F, 12.0F, 106.0F, 166.0F}, {121.0F, 12.0F, 107.0F, 166.0F},
                {12.0F, 181.0F, 106.0F, 167.0F}, {121.0F, 181.0F, 106.0F, 167.0F},
                {54.0F, 90.0F, 131.0F, 179.0F}},
                {{12.0F, 12.0F, 108.0F, 168.0F}, {120.0F, 12.0F, 108.0F, 168.0F},
                {12.0F, 180.0F, 108.0F, 168.0F}, {120.0F, 180.0F, 108.0F, 168.0F},
                {56.0F, 75.0F, 128.0F, 210.0F}},
                {{12.0F, 12.0F, 141.0F, 174.0F}, {12.0F, 12.0F, 216.0F, 175.0F},
                {16.0F, 102.0F, 212.0F, 150.0F}, {16.0F, 181.0F, 212.0F, 167.0F},
                {12.0F, 179.0F, 118.0F, 169.0F}},
                {{12.0F, 12.0F, 216.0F, 78.0F}, {12.0F, 48.0F, 216.0F, 108.0F},
                {12.0F, 125.0F, 216.0F, 107.0F}, {12.0F, 205.0F, 216.0F, 107.0F},
                {12.0F, 278.0F, 216.0F, 67.0F}},
                {{12.0F, 12.0F, 216.0F, 78.0F}, {12.0F, 51.0F, 216.0F, 105.0F},
                {12.0F, 128.0F, 216.0F, 104.0F}, {12.0F, 205.0F, 216.0F, 104.0F},
                {12.0F, 281.0F, 216.0F, 67.0F}},
                {{12.0F, 12.0F, 118.0F, 177.0F}, {122.0F, 12.0F, 106.0F, 177.0F},
                {12.0F, 183.0F, 118.0F, 166.0F}, {120.0F, 183.0F, 108.0F, 166.0F},
                {12.0F, 12.0F, 216.0F, 336.0F}},
                {{14.0F, 12.0F, 216.0F, 166.0F}, {12.0F, 14.0F, 102.0F, 166.0F},
                {12.0F, 95.0F, 216.0F, 170.0F}, {12.0F, 182.0F, 102.0F, 164.0F},
                {12.0F, 182.0F, 216.0F, 166.0F}}};
        layout.clear();
        layout.add(paths[index]);
        layout.add(bounds[index]);
        layout.add(Integer.valueOf(index));
        break;
      }
    // Counts below 1 or above 5 leave the list empty.
    default:
      break;
    }
    return layout;
  }

  /**
   * count - 1 selects the row, so a count outside 1 to 9 throws ArrayIndexOutOfBoundsException.
   * For counts 2 to 9, a row lists as many layout ids as the random bound in the matching table
   * method, followed by layout_v_0 and layout_h_0. The count-1 row holds only layout_1_0.
   */
  public static Integer[] getLayoutDrawableIds(int count)
  {
    return (new Integer[][] {{R.drawable.layout_1_0},
        {R.drawable.layout_2_0, R.drawable.layout_2_1, R.drawable.layout_2_2, R.drawable.layout_2_3,
        R.drawable.layout_2_4, R.drawable.layout_2_5, R.drawable.layout_2_6, R.drawable.layout_2_7,
        R.drawable.layout_2_8, R.drawable.layout_2_9, R.drawable.layout_2_10, R.drawable.layout_v_0,
        R.drawable.layout_h_0},
        {R.drawable.layout_3_0, R.drawable.layout_3_1, R.drawable.layout_3_2, R.drawable.layout_3_3,
        R.drawable.layout_3_4, R.drawable.layout_3_5, R.drawable.layout_3_6, R.drawable.layout_3_7,
        R.drawable.layout_3_8, R.drawable.layout_3_9, R.drawable.layout_v_0, R.drawable.layout_h_0},
        {R.drawable.layout_4_0, R.drawable.layout_4_1, R.drawable.layout_4_2, R.drawable.layout_4_3,
        R.drawable.layout_4_4, R.drawable.layout_4_5, R.drawable.layout_4_6, R.drawable.layout_4_7,
        R.drawable.layout_4_8, R.drawable.layout_4_9, R.drawable.layout_4_10, R.drawable.layout_4_11,
        R.drawable.layout_4_12, R.drawable.layout_4_13, R.drawable.layout_4_14, R.drawable.layout_4_15,
        R.drawable.layout_v_0, R.drawable.layout_h_0},
        {R.drawable.layout_5_0, R.drawable.layout_5_1, R.drawable.layout_5_2, R.drawable.layout_5_3,
        R.drawable.layout_5_4, R.drawable.layout_5_5, R.drawable.layout_5_6, R.drawable.layout_5_7,
        R.drawable.layout_5_8, R.drawable.layout_5_9, R.drawable.layout_5_10, R.drawable.layout_5_11,
        R.drawable.layout_v_0, R.drawable.layout_h_0},
        {R.drawable.layout_6_0, R.drawable.layout_6_1, R.drawable.layout_6_2, R.drawable.layout_6_3,
        R.drawable.layout_6_4, R.drawable.layout_6_5, R.drawable.layout_6_6, R.drawable.layout_6_7,
        R.drawable.layout_6_8, R.drawable.layout_6_9, R.drawable.layout_6_10, R.drawable.layout_6_11,
        R.drawable.layout_6_12, R.drawable.layout_6_13, R.drawable.layout_6_14, R.drawable.layout_v_0,
        R.drawable.layout_h_0},
        {R.drawable.layout_7_0, R.drawable.layout_7_1, R.drawable.layout_7_2, R.drawable.layout_7_3,
        R.drawable.layout_7_4, R.drawable.layout_v_0, R.drawable.layout_h_0},
        {R.drawable.layout_8_0, R.drawable.layout_8_1, R.drawable.layout_8_2, R.drawable.layout_8_3,
        R.drawable.layout_8_4, R.drawable.layout_8_5, R.drawable.layout_v_0, R.drawable.layout_h_0},
        {R.drawable.layout_9_0, R.drawable.layout_9_1, R.drawable.layout_9_2, R.drawable.layout_9_3,
        R.drawable.layout_v_0, R.drawable.layout_h_0}})[count - 1];
  }

  /**
   * Also indexed by count - 1. For counts 2 to 9 each value equals that table's layout count plus
   * two, which is the length of the matching getLayoutDrawableIds row; count 1 gives 3.
   */
  public static int getLayoutTileCount(int count)
  {
    return (new int[] { 3, 13, 12, 18, 14, 17, 7, 8, 6 })[count - 1];
  }

  // an index above 9999 picks a random layout
  private static ArrayList getLayoutForManyPieces(int count, int index, Random random)
  {
    // Uses the same slot layout and per-call allocation as the method for one to five pieces, here
    // for six to nine.
    ArrayList layout = new ArrayList<>();
    switch (count)
    {
    case 6:
      {
        if (index > 9999)
        {
          // Count 6 has 15 layouts, drawn from 0 to 14; a passed index from 15 to 9999 throws
          // ArrayIndexOutOfBoundsException.
          index = random.nextInt(15);
        }
        float[][][][] paths = {{{{0.0F, 12.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 160.0F},
                {0.0F, 12.0F, 160.0F}},
                {{0.0F, 12.0F, 164.0F}, {0.0F, 118.0F, 164.0F}, {0.0F, 118.0F, 254.0F},
                {0.0F, 12.0F, 254.0F}},
                {{0.0F, 122.0F, 164.0F}, {0.0F, 228.0F, 164.0F}, {0.0F, 228.0F, 254.0F},
                {0.0F, 122.0F, 254.0F}},
                {{0.0F, 12.0F, 258.0F}, {0.0F, 82.0F, 258.0F}, {0.0F, 82.0F, 348.0F}, {0.0F, 12.0F, 348.0F}},
                {{0.0F, 85.0F, 258.0F}, {0.0F, 155.0F, 258.0F}, {0.0F, 155.0F, 348.0F},
                {0.0F, 85.0F, 348.0F}},
                {{0.0F, 158.0F, 258.0F}, {0.0F, 228.0F, 258.0F}, {0.0F, 228.0F, 348.0F},
                {0.0F, 158.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 82.0F, 12.0F}, {0.0F, 82.0F, 178.0F}, {0.0F, 12.0F, 178.0F}},
                {{0.0F, 85.0F, 12.0F}, {0.0F, 155.0F, 12.0F}, {0.0F, 155.0F, 178.0F}, {0.0F, 85.0F, 178.0F}},
                {{0.0F, 158.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 178.0F},
                {0.0F, 158.0F, 178.0F}},
                {{0.0F, 12.0F, 182.0F}, {0.0F, 82.0F, 182.0F}, {0.0F, 82.0F, 348.0F}, {0.0F, 12.0F, 348.0F}},
                {{0.0F, 85.0F, 182.0F}, {0.0F, 155.0F, 182.0F}, {0.0F, 155.0F, 348.0F},
                {0.0F, 85.0F, 348.0F}},
                {{0.0F, 158.0F, 182.0F}, {0.0F, 228.0F, 182.0F}, {0.0F, 228.0F, 348.0F},
                {0.0F, 158.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 155.0F, 12.0F}, {0.0F, 155.0F, 254.0F},
                {0.0F, 12.0F, 254.0F}},
                {{0.0F, 158.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 102.0F},
                {0.0F, 158.0F, 102.0F}},
                {{0.0F, 158.0F, 105.0F}, {0.0F, 228.0F, 105.0F}, {0.0F, 228.0F, 254.0F},
                {0.0F, 158.0F, 254.0F}},
                {{0.0F, 12.0F, 258.0F}, {0.0F, 82.0F, 258.0F}, {0.0F, 82.0F, 348.0F}, {0.0F, 12.0F, 348.0F}},
                {{0.0F, 85.0F, 258.0F}, {0.0F, 155.0F, 258.0F}, {0.0F, 155.0F, 348.0F},
                {0.0F, 85.0F, 348.0F}},
                {{0.0F, 158.0F, 258.0F}, {0.0F, 228.0F, 258.0F}, {0.0F, 228.0F, 348.0F},
                {0.0F, 158.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 118.0F, 12.0F}, {0.0F, 118.0F, 102.0F},
                {0.0F, 12.0F, 102.0F}},
                {{0.0F, 122.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 102.0F},
                {0.0F, 122.0F, 102.0F}},
                {{0.0F, 12.0F, 106.0F}, {0.0F, 82.0F, 106.0F}, {0.0F, 82.0F, 196.0F}, {0.0F, 12.0F, 196.0F}},
                {{0.0F, 85.0F, 106.0F}, {0.0F, 155.0F, 106.0F}, {0.0F, 155.0F, 196.0F},
                {0.0F, 85.0F, 196.0F}},
                {{0.0F, 158.0F, 106.0F}, {0.0F, 228.0F, 106.0F}, {0.0F, 228.0F, 196.0F},
                {0.0F, 158.0F, 196.0F}},
                {{0.0F, 12.0F, 200.0F}, {0.0F, 228.0F, 200.0F}, {0.0F, 228.0F, 348.0F},
                {0.0F, 12.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 118.0F, 12.0F}, {0.0F, 118.0F, 122.0F},
                {0.0F, 12.0F, 122.0F}},
                {{0.0F, 122.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 122.0F},
                {0.0F, 122.0F, 122.0F}},
                {{0.0F, 12.0F, 125.0F}, {0.0F, 118.0F, 125.0F}, {0.0F, 118.0F, 235.0F},
                {0.0F, 12.0F, 235.0F}},
                {{0.0F, 122.0F, 125.0F}, {0.0F, 228.0F, 125.0F}, {0.0F, 228.0F, 235.0F},
                {0.0F, 122.0F, 235.0F}},
                {{0.0F, 12.0F, 238.0F}, {0.0F, 118.0F, 238.0F}, {0.0F, 118.0F, 348.0F},
                {0.0F, 12.0F, 348.0F}},
                {{0.0F, 122.0F, 238.0F}, {0.0F, 228.0F, 238.0F}, {0.0F, 228.0F, 348.0F},
                {0.0F, 122.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 94.0F, 12.0F}, {0.0F, 110.0F, 123.0F}, {0.0F, 12.0F, 137.0F}},
                {{0.0F, 98.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 106.0F},
                {0.0F, 113.0F, 122.0F}},
                {{0.0F, 12.0F, 140.0F}, {0.0F, 111.0F, 126.0F}, {0.0F, 126.0F, 234.0F},
                {0.0F, 12.0F, 250.0F}},
                {{0.0F, 113.0F, 125.0F}, {0.0F, 228.0F, 110.0F}, {0.0F, 228.0F, 220.0F},
                {0.0F, 129.0F, 233.0F}},
                {{0.0F, 12.0F, 253.0F}, {0.0F, 126.0F, 237.0F}, {0.0F, 142.0F, 348.0F},
                {0.0F, 12.0F, 348.0F}},
                {{0.0F, 129.0F, 236.0F}, {0.0F, 228.0F, 223.0F}, {0.0F, 228.0F, 348.0F},
                {0.0F, 145.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 142.0F, 12.0F}, {0.0F, 126.0F, 122.0F},
                {0.0F, 12.0F, 106.0F}},
                {{0.0F, 145.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 137.0F},
                {0.0F, 129.0F, 123.0F}},
                {{0.0F, 12.0F, 110.0F}, {0.0F, 126.0F, 125.0F}, {0.0F, 111.0F, 233.0F},
                {0.0F, 12.0F, 219.0F}},
                {{0.0F, 129.0F, 126.0F}, {0.0F, 228.0F, 140.0F}, {0.0F, 228.0F, 250.0F},
                {0.0F, 113.0F, 234.0F}},
                {{0.0F, 12.0F, 222.0F}, {0.0F, 110.0F, 236.0F}, {0.0F, 94.0F, 348.0F},
                {0.0F, 12.0F, 348.0F}},
                {{0.0F, 113.0F, 237.0F}, {0.0F, 228.0F, 253.0F}, {0.0F, 228.0F, 348.0F},
                {0.0F, 98.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 120.0F, 12.0F}, {1.0F, 104.0F, 96.0F, 107.0F, 130.0F},
                {1.0F, 70.0F, 135.0F, 12.0F, 124.0F}},
                {{0.0F, 122.0F, 12.0F}, {1.0F, 106.0F, 96.0F, 109.0F, 130.0F},
                {1.0F, 169.0F, 114.0F, 228.0F, 124.0F}, {0.0F, 228.0F, 12.0F}},
                {{0.0F, 12.0F, 126.0F}, {1.0F, 70.0F, 137.0F, 107.0F, 132.0F},
                {1.0F, 111.0F, 151.0F, 120.0F, 180.0F}, {1.0F, 128.0F, 210.0F, 133.0F, 232.0F},
                {1.0F, 64.0F, 247.0F, 12.0F, 236.0F}},
                {{0.0F, 228.0F, 126.0F}, {1.0F, 171.0F, 116.0F, 109.0F, 132.0F},
                {1.0F, 113.0F, 151.0F, 122.0F, 180.0F}, {1.0F, 130.0F, 210.0F, 135.0F, 232.0F},
                {1.0F, 174.0F, 226.0F, 228.0F, 236.0F}},
                {{0.0F, 12.0F, 238.0F}, {1.0F, 64.0F, 249.0F, 133.0F, 234.0F},
                {1.0F, 135.0F, 260.0F, 120.0F, 348.0F}, {0.0F, 12.0F, 348.0F}},
                {{0.0F, 135.0F, 234.0F}, {1.0F, 174.0F, 228.0F, 228.0F, 238.0F}, {0.0F, 228.0F, 348.0F},
                {0.0F, 122.0F, 348.0F}, {1.0F, 137.0F, 260.0F, 135.0F, 234.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 118.0F, 12.0F}, {0.0F, 102.0F, 127.0F},
                {0.0F, 12.0F, 110.0F}},
                {{0.0F, 121.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 111.0F},
                {0.0F, 105.0F, 127.0F}},
                {{0.0F, 12.0F, 114.0F}, {0.0F, 102.0F, 130.0F}, {0.0F, 134.0F, 227.0F},
                {0.0F, 12.0F, 243.0F}},
                {{0.0F, 105.0F, 130.0F}, {0.0F, 228.0F, 114.0F}, {0.0F, 228.0F, 243.0F},
                {0.0F, 137.0F, 227.0F}},
                {{0.0F, 12.0F, 246.0F}, {0.0F, 134.0F, 230.0F}, {0.0F, 118.0F, 348.0F},
                {0.0F, 12.0F, 348.0F}},
                {{0.0F, 137.0F, 230.0F}, {0.0F, 227.0F, 246.0F}, {0.0F, 228.0F, 348.0F},
                {0.0F, 121.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 118.0F, 12.0F}, {0.0F, 134.0F, 127.0F},
                {0.0F, 12.0F, 111.0F}},
                {{0.0F, 121.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 111.0F},
                {0.0F, 137.0F, 127.0F}},
                {{0.0F, 12.0F, 114.0F}, {0.0F, 134.0F, 130.0F}, {0.0F, 103.0F, 227.0F},
                {0.0F, 12.0F, 243.0F}},
                {{0.0F, 137.0F, 130.0F}, {0.0F, 228.0F, 114.0F}, {0.0F, 228.0F, 243.0F},
                {0.0F, 105.0F, 227.0F}},
                {{0.0F, 12.0F, 246.0F}, {0.0F, 102.0F, 230.0F}, {0.0F, 118.0F, 348.0F},
                {0.0F, 12.0F, 348.0F}},
                {{0.0F, 105.0F, 230.0F}, {0.0F, 228.0F, 246.0F}, {0.0F, 228.0F, 348.0F},
                {0.0F, 121.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 119.0F, 12.0F}, {0.0F, 119.0F, 179.0F},
                {0.0F, 12.0F, 179.0F}},
                {{0.0F, 122.0F, 12.0F}, {0.0F, 226.0F, 12.0F}, {0.0F, 122.0F, 176.0F}},
                {{0.0F, 123.0F, 179.0F}, {0.0F, 228.0F, 15.0F}, {0.0F, 228.0F, 179.0F}},
                {{0.0F, 12.0F, 182.0F}, {0.0F, 117.0F, 182.0F}, {0.0F, 12.0F, 345.0F}},
                {{0.0F, 14.0F, 348.0F}, {0.0F, 119.0F, 185.0F}, {0.0F, 119.0F, 348.0F}},
                {{0.0F, 122.0F, 182.0F}, {0.0F, 228.0F, 182.0F}, {0.0F, 228.0F, 348.0F},
                {0.0F, 122.0F, 348.0F}}},
                {{{0.0F, 12.0F, 15.0F}, {0.0F, 117.0F, 179.0F}, {0.0F, 12.0F, 179.0F}},
                {{0.0F, 14.0F, 12.0F}, {0.0F, 118.0F, 12.0F}, {0.0F, 118.0F, 175.0F}},
                {{0.0F, 121.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 179.0F},
                {0.0F, 121.0F, 179.0F}},
                {{0.0F, 12.0F, 182.0F}, {0.0F, 118.0F, 182.0F}, {0.0F, 118.0F, 348.0F},
                {0.0F, 12.0F, 348.0F}},
                {{0.0F, 121.0F, 185.0F}, {0.0F, 226.0F, 348.0F}, {0.0F, 121.0F, 348.0F}},
                {{0.0F, 123.0F, 182.0F}, {0.0F, 228.0F, 182.0F}, {0.0F, 228.0F, 345.0F}}},
                {{{0.0F, 12.0F, 14.0F}, {0.0F, 118.0F, 96.0F}, {0.0F, 12.0F, 178.0F}},
                {{0.0F, 14.0F, 12.0F}, {0.0F, 226.0F, 12.0F}, {0.0F, 120.0F, 94.0F}},
                {{0.0F, 16.0F, 179.0F}, {0.0F, 228.0F, 14.0F}, {0.0F, 228.0F, 179.0F}},
                {{0.0F, 12.0F, 182.0F}, {0.0F, 224.0F, 182.0F}, {0.0F, 12.0F, 346.0F}},
                {{0.0F, 14.0F, 348.0F}, {0.0F, 120.0F, 266.0F}, {0.0F, 226.0F, 348.0F}},
                {{0.0F, 122.0F, 264.0F}, {0.0F, 228.0F, 182.0F}, {0.0F, 228.0F, 346.0F}}},
                {{{0.0F, 12.0F, 15.0F}, {0.0F, 82.0F, 124.0F}, {0.0F, 12.0F, 178.0F}},
                {{0.0F, 14.0F, 12.0F}, {0.0F, 226.0F, 12.0F}, {0.0F, 84.0F, 122.0F}},
                {{0.0F, 12.0F, 182.0F}, {0.0F, 84.0F, 126.0F}, {0.0F, 154.0F, 236.0F},
                {0.0F, 12.0F, 346.0F}},
                {{0.0F, 86.0F, 124.0F}, {0.0F, 228.0F, 14.0F}, {0.0F, 228.0F, 178.0F},
                {0.0F, 156.0F, 234.0F}},
                {{0.0F, 14.0F, 348.0F}, {0.0F, 156.0F, 238.0F}, {0.0F, 226.0F, 348.0F}},
                {{0.0F, 158.0F, 236.0F}, {0.0F, 228.0F, 182.0F}, {0.0F, 228.0F, 345.0F}}},
                {{{0.0F, 14.0F, 12.0F}, {0.0F, 226.0F, 12.0F}, {0.0F, 156.0F, 122.0F}},
                {{0.0F, 158.0F, 124.0F}, {0.0F, 228.0F, 15.0F}, {0.0F, 228.0F, 178.0F}},
                {{0.0F, 12.0F, 14.0F}, {0.0F, 154.0F, 124.0F}, {0.0F, 84.0F, 234.0F}, {0.0F, 12.0F, 178.0F}},
                {{0.0F, 86.0F, 236.0F}, {0.0F, 156.0F, 126.0F}, {0.0F, 228.0F, 182.0F},
                {0.0F, 228.0F, 346.0F}},
                {{0.0F, 12.0F, 182.0F}, {0.0F, 82.0F, 236.0F}, {0.0F, 12.0F, 345.0F}},
                {{0.0F, 14.0F, 348.0F}, {0.0F, 84.0F, 238.0F}, {0.0F, 226.0F, 348.0F}}}};
        float[][][] bounds = {{{12.0F, 12.0F, 216.0F, 148.0F}, {12.0F, 164.0F, 106.0F, 90.0F},
                {122.0F, 164.0F, 106.0F, 90.0F}, {12.0F, 258.0F, 70.0F, 90.0F},
                {85.0F, 258.0F, 70.0F, 90.0F}, {158.0F, 258.0F, 70.0F, 90.0F}},
                {{12.0F, 12.0F, 70.0F, 166.0F}, {85.0F, 12.0F, 70.0F, 166.0F},
                {158.0F, 12.0F, 70.0F, 166.0F}, {12.0F, 182.0F, 70.0F, 166.0F},
                {85.0F, 182.0F, 70.0F, 166.0F}, {158.0F, 182.0F, 70.0F, 166.0F}},
                {{12.0F, 12.0F, 143.0F, 242.0F}, {158.0F, 12.0F, 70.0F, 90.0F},
                {158.0F, 105.0F, 70.0F, 149.0F}, {12.0F, 258.0F, 70.0F, 90.0F},
                {85.0F, 258.0F, 70.0F, 90.0F}, {158.0F, 258.0F, 70.0F, 90.0F}},
                {{12.0F, 12.0F, 106.0F, 90.0F}, {122.0F, 12.0F, 106.0F, 90.0F},
                {12.0F, 106.0F, 70.0F, 90.0F}, {85.0F, 106.0F, 70.0F, 90.0F},
                {158.0F, 106.0F, 70.0F, 90.0F}, {12.0F, 200.0F, 216.0F, 148.0F}},
                {{12.0F, 12.0F, 106.0F, 110.0F}, {122.0F, 12.0F, 106.0F, 110.0F},
                {12.0F, 125.0F, 106.0F, 110.0F}, {122.0F, 125.0F, 106.0F, 110.0F},
                {12.0F, 238.0F, 106.0F, 110.0F}, {122.0F, 238.0F, 106.0F, 110.0F}},
                {{12.0F, 12.0F, 98.0F, 125.0F}, {98.0F, 12.0F, 130.0F, 110.0F},
                {12.0F, 126.0F, 114.0F, 124.0F}, {114.0F, 109.0F, 114.0F, 124.0F},
                {12.0F, 237.0F, 130.0F, 111.0F}, {129.0F, 223.0F, 99.0F, 125.0F}},
                {{12.0F, 12.0F, 130.0F, 111.0F}, {129.0F, 12.0F, 99.0F, 125.0F},
                {12.0F, 110.0F, 114.0F, 124.0F}, {114.0F, 126.0F, 114.0F, 125.0F},
                {12.0F, 222.0F, 98.0F, 126.0F}, {98.0F, 237.0F, 130.0F, 111.0F}},
                {{12.0F, 12.0F, 108.0F, 142.0F}, {90.0F, 12.0F, 138.0F, 142.0F},
                {12.0F, 94.0F, 138.0F, 172.0F}, {90.0F, 94.0F, 138.0F, 172.0F},
                {12.0F, 206.0F, 138.0F, 142.0F}, {90.0F, 208.0F, 138.0F, 142.0F}},
                {{12.0F, 12.0F, 106.0F, 115.0F}, {105.0F, 12.0F, 123.0F, 115.0F},
                {12.0F, 114.0F, 122.0F, 129.0F}, {105.0F, 114.0F, 123.0F, 129.0F},
                {12.0F, 230.0F, 123.0F, 118.0F}, {121.0F, 230.0F, 107.0F, 118.0F}},
                {{12.0F, 12.0F, 122.0F, 115.0F}, {121.0F, 12.0F, 107.0F, 115.0F},
                {12.0F, 114.0F, 122.0F, 129.0F}, {106.0F, 114.0F, 122.0F, 129.0F},
                {12.0F, 230.0F, 106.0F, 118.0F}, {105.0F, 230.0F, 123.0F, 118.0F}},
                {{12.0F, 12.0F, 107.0F, 167.0F}, {122.0F, 12.0F, 104.0F, 167.0F},
                {122.0F, 12.0F, 104.0F, 167.0F}, {12.0F, 182.0F, 107.0F, 166.0F},
                {12.0F, 182.0F, 107.0F, 166.0F}, {122.0F, 182.0F, 106.0F, 166.0F}},
                {{12.0F, 15.0F, 106.0F, 167.0F}, {12.0F, 15.0F, 106.0F, 167.0F},
                {122.0F, 12.0F, 106.0F, 167.0F}, {12.0F, 182.0F, 106.0F, 166.0F},
                {123.0F, 182.0F, 105.0F, 166.0F}, {123.0F, 182.0F, 105.0F, 166.0F}},
                {{12.0F, 14.0F, 106.0F, 166.0F}, {14.0F, 12.0F, 216.0F, 82.0F},
                {12.0F, 12.0F, 216.0F, 166.0F}, {12.0F, 182.0F, 216.0F, 164.0F},
                {12.0F, 266.0F, 216.0F, 82.0F}, {122.0F, 182.0F, 106.0F, 164.0F}},
                {{12.0F, 15.0F, 70.0F, 166.0F}, {14.0F, 12.0F, 216.0F, 110.0F},
                {12.0F, 126.0F, 142.0F, 222.0F}, {86.0F, 12.0F, 142.0F, 222.0F},
                {12.0F, 238.0F, 216.0F, 110.0F}, {158.0F, 182.0F, 70.0F, 166.0F}},
                {{12.0F, 14.0F, 216.0F, 110.0F}, {158.0F, 12.0F, 70.0F, 166.0F},
                {12.0F, 14.0F, 142.0F, 222.0F}, {86.0F, 126.0F, 142.0F, 222.0F},
                {12.0F, 182.0F, 70.0F, 163.0F}, {12.0F, 238.0F, 216.0F, 110.0F}}};
        layout.clear();
        layout.add(paths[index]);
        layout.add(bounds[index]);
        layout.add(Integer.valueOf(index));
        break;
      }
    case 7:
      {
        if (index > 9999)
        {
          // Count 7 has 5 layouts, drawn from 0 to 4.
          index = random.nextInt(5);
        }
        float[][][][] paths = {{{{0.0F, 12.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 90.0F},
                {0.0F, 12.0F, 90.0F}},
                {{0.0F, 12.0F, 92.0F}, {0.0F, 119.0F, 92.0F}, {0.0F, 119.0F, 176.0F}, {0.0F, 12.0F, 176.0F}},
                {{0.0F, 121.0F, 92.0F}, {0.0F, 228.0F, 92.0F}, {0.0F, 228.0F, 176.0F},
                {0.0F, 121.0F, 176.0F}},
                {{0.0F, 12.0F, 178.0F}, {0.0F, 119.0F, 178.0F}, {0.0F, 119.0F, 262.0F},
                {0.0F, 12.0F, 262.0F}},
                {{0.0F, 121.0F, 178.0F}, {0.0F, 228.0F, 178.0F}, {0.0F, 228.0F, 262.0F},
                {0.0F, 121.0F, 262.0F}},
                {{0.0F, 12.0F, 264.0F}, {0.0F, 119.0F, 264.0F}, {0.0F, 119.0F, 348.0F},
                {0.0F, 12.0F, 348.0F}},
                {{0.0F, 121.0F, 264.0F}, {0.0F, 228.0F, 264.0F}, {0.0F, 228.0F, 348.0F},
                {0.0F, 121.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 119.0F, 12.0F}, {0.0F, 119.0F, 96.0F}, {0.0F, 12.0F, 96.0F}},
                {{0.0F, 121.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 96.0F}, {0.0F, 121.0F, 96.0F}},
                {{0.0F, 12.0F, 98.0F}, {0.0F, 119.0F, 98.0F}, {0.0F, 119.0F, 182.0F}, {0.0F, 12.0F, 182.0F}},
                {{0.0F, 121.0F, 98.0F}, {0.0F, 228.0F, 98.0F}, {0.0F, 228.0F, 182.0F},
                {0.0F, 121.0F, 182.0F}},
                {{0.0F, 12.0F, 184.0F}, {0.0F, 228.0F, 184.0F}, {0.0F, 228.0F, 262.0F},
                {0.0F, 12.0F, 262.0F}},
                {{0.0F, 12.0F, 264.0F}, {0.0F, 119.0F, 264.0F}, {0.0F, 119.0F, 348.0F},
                {0.0F, 12.0F, 348.0F}},
                {{0.0F, 121.0F, 264.0F}, {0.0F, 228.0F, 264.0F}, {0.0F, 228.0F, 348.0F},
                {0.0F, 121.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 119.0F, 12.0F}, {0.0F, 119.0F, 108.0F},
                {0.0F, 12.0F, 108.0F}},
                {{0.0F, 121.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 108.0F},
                {0.0F, 121.0F, 108.0F}},
                {{0.0F, 12.0F, 110.0F}, {0.0F, 82.0F, 110.0F}, {0.0F, 82.0F, 250.0F}, {0.0F, 12.0F, 250.0F}},
                {{0.0F, 84.0F, 110.0F}, {0.0F, 156.0F, 110.0F}, {0.0F, 156.0F, 250.0F},
                {0.0F, 84.0F, 250.0F}},
                {{0.0F, 158.0F, 110.0F}, {0.0F, 228.0F, 110.0F}, {0.0F, 228.0F, 250.0F},
                {0.0F, 158.0F, 250.0F}},
                {{0.0F, 12.0F, 252.0F}, {0.0F, 119.0F, 252.0F}, {0.0F, 119.0F, 348.0F},
                {0.0F, 12.0F, 348.0F}},
                {{0.0F, 121.0F, 252.0F}, {0.0F, 228.0F, 252.0F}, {0.0F, 228.0F, 348.0F},
                {0.0F, 121.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 155.0F, 12.0F}, {0.0F, 155.0F, 250.0F},
                {0.0F, 12.0F, 250.0F}},
                {{0.0F, 157.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 90.0F}, {0.0F, 157.0F, 90.0F}},
                {{0.0F, 157.0F, 92.0F}, {0.0F, 228.0F, 92.0F}, {0.0F, 228.0F, 170.0F},
                {0.0F, 157.0F, 170.0F}},
                {{0.0F, 157.0F, 172.0F}, {0.0F, 228.0F, 172.0F}, {0.0F, 228.0F, 250.0F},
                {0.0F, 157.0F, 250.0F}},
                {{0.0F, 12.0F, 252.0F}, {0.0F, 83.0F, 252.0F}, {0.0F, 83.0F, 348.0F}, {0.0F, 12.0F, 348.0F}},
                {{0.0F, 85.0F, 252.0F}, {0.0F, 155.0F, 252.0F}, {0.0F, 155.0F, 348.0F},
                {0.0F, 85.0F, 348.0F}},
                {{0.0F, 157.0F, 252.0F}, {0.0F, 228.0F, 252.0F}, {0.0F, 228.0F, 348.0F},
                {0.0F, 157.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 90.0F, 109.0F}, {0.0F, 62.0F, 178.0F}, {0.0F, 12.0F, 178.0F}},
                {{0.0F, 15.0F, 12.0F}, {0.0F, 226.0F, 12.0F}, {0.0F, 147.0F, 107.0F}, {0.0F, 92.0F, 107.0F}},
                {{0.0F, 150.0F, 109.0F}, {0.0F, 228.0F, 14.0F}, {0.0F, 228.0F, 178.0F},
                {0.0F, 177.0F, 178.0F}},
                {{0.0F, 12.0F, 181.0F}, {0.0F, 62.0F, 181.0F}, {0.0F, 90.0F, 250.0F}, {0.0F, 12.0F, 345.0F}},
                {{0.0F, 92.0F, 252.0F}, {0.0F, 147.0F, 252.0F}, {0.0F, 226.0F, 348.0F},
                {0.0F, 12.0F, 348.0F}},
                {{0.0F, 150.0F, 250.0F}, {0.0F, 177.0F, 181.0F}, {0.0F, 228.0F, 181.0F},
                {0.0F, 228.0F, 345.0F}},
                {{0.0F, 65.0F, 180.0F}, {0.0F, 93.0F, 110.0F}, {0.0F, 147.0F, 110.0F},
                {0.0F, 175.0F, 180.0F}, {0.0F, 147.0F, 249.0F}, {0.0F, 92.0F, 249.0F}}}};
        float[][][] bounds = {{{12.0F, 12.0F, 216.0F, 78.0F}, {12.0F, 92.0F, 107.0F, 84.0F},
                {121.0F, 92.0F, 107.0F, 84.0F}, {12.0F, 178.0F, 107.0F, 84.0F},
                {121.0F, 178.0F, 107.0F, 84.0F}, {12.0F, 264.0F, 107.0F, 84.0F},
                {121.0F, 264.0F, 107.0F, 84.0F}},
                {{12.0F, 12.0F, 107.0F, 84.0F}, {121.0F, 12.0F, 107.0F, 84.0F},
                {12.0F, 98.0F, 107.0F, 84.0F}, {121.0F, 98.0F, 107.0F, 84.0F},
                {12.0F, 184.0F, 216.0F, 78.0F}, {12.0F, 264.0F, 107.0F, 84.0F},
                {121.0F, 264.0F, 107.0F, 84.0F}},
                {{12.0F, 12.0F, 107.0F, 96.0F}, {121.0F, 12.0F, 107.0F, 96.0F},
                {12.0F, 110.0F, 70.0F, 140.0F}, {84.0F, 110.0F, 72.0F, 140.0F},
                {158.0F, 110.0F, 70.0F, 140.0F}, {12.0F, 252.0F, 107.0F, 96.0F},
                {121.0F, 252.0F, 107.0F, 96.0F}},
                {{12.0F, 12.0F, 143.0F, 238.0F}, {157.0F, 12.0F, 71.0F, 78.0F},
                {157.0F, 92.0F, 71.0F, 78.0F}, {157.0F, 172.0F, 71.0F, 78.0F},
                {12.0F, 252.0F, 71.0F, 96.0F}, {85.0F, 252.0F, 70.0F, 96.0F},
                {157.0F, 252.0F, 71.0F, 96.0F}},
                {{12.0F, 12.0F, 78.0F, 166.0F}, {12.0F, 12.0F, 216.0F, 95.0F},
                {150.0F, 12.0F, 78.0F, 166.0F}, {12.0F, 181.0F, 78.0F, 167.0F},
                {12.0F, 252.0F, 216.0F, 96.0F}, {150.0F, 181.0F, 78.0F, 167.0F},
                {64.0F, 110.0F, 111.0F, 139.0F}}};
        layout.clear();
        layout.add(paths[index]);
        layout.add(bounds[index]);
        layout.add(Integer.valueOf(index));
        break;
      }
    case 8:
      {
        if (index > 9999)
        {
          // Count 8 has 6 layouts, drawn from 0 to 5.
          index = random.nextInt(6);
        }
        float[][][][] paths = {{{{0.0F, 12.0F, 12.0F}, {0.0F, 119.0F, 12.0F}, {0.0F, 119.0F, 94.0F},
                {0.0F, 12.0F, 94.0F}},
                {{0.0F, 121.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 94.0F}, {0.0F, 121.0F, 94.0F}},
                {{0.0F, 12.0F, 96.0F}, {0.0F, 119.0F, 96.0F}, {0.0F, 119.0F, 178.0F}, {0.0F, 12.0F, 178.0F}},
                {{0.0F, 121.0F, 96.0F}, {0.0F, 228.0F, 96.0F}, {0.0F, 228.0F, 178.0F},
                {0.0F, 121.0F, 178.0F}},
                {{0.0F, 12.0F, 180.0F}, {0.0F, 119.0F, 180.0F}, {0.0F, 119.0F, 263.0F},
                {0.0F, 12.0F, 263.0F}},
                {{0.0F, 121.0F, 180.0F}, {0.0F, 228.0F, 180.0F}, {0.0F, 228.0F, 263.0F},
                {0.0F, 121.0F, 263.0F}},
                {{0.0F, 12.0F, 265.0F}, {0.0F, 119.0F, 265.0F}, {0.0F, 119.0F, 348.0F},
                {0.0F, 12.0F, 348.0F}},
                {{0.0F, 121.0F, 265.0F}, {0.0F, 228.0F, 265.0F}, {0.0F, 228.0F, 348.0F},
                {0.0F, 121.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 155.0F, 12.0F}, {0.0F, 155.0F, 130.0F},
                {0.0F, 12.0F, 130.0F}},
                {{0.0F, 157.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 90.0F}, {0.0F, 157.0F, 90.0F}},
                {{0.0F, 12.0F, 132.0F}, {0.0F, 155.0F, 132.0F}, {0.0F, 155.0F, 250.0F},
                {0.0F, 12.0F, 250.0F}},
                {{0.0F, 157.0F, 92.0F}, {0.0F, 228.0F, 92.0F}, {0.0F, 228.0F, 170.0F},
                {0.0F, 157.0F, 170.0F}},
                {{0.0F, 157.0F, 172.0F}, {0.0F, 228.0F, 172.0F}, {0.0F, 228.0F, 250.0F},
                {0.0F, 157.0F, 250.0F}},
                {{0.0F, 12.0F, 252.0F}, {0.0F, 83.0F, 252.0F}, {0.0F, 83.0F, 348.0F}, {0.0F, 12.0F, 348.0F}},
                {{0.0F, 85.0F, 252.0F}, {0.0F, 155.0F, 252.0F}, {0.0F, 155.0F, 348.0F},
                {0.0F, 85.0F, 348.0F}},
                {{0.0F, 157.0F, 252.0F}, {0.0F, 228.0F, 252.0F}, {0.0F, 228.0F, 348.0F},
                {0.0F, 157.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 144.0F, 12.0F}, {0.0F, 144.0F, 94.0F}, {0.0F, 12.0F, 94.0F}},
                {{0.0F, 146.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 94.0F}, {0.0F, 146.0F, 94.0F}},
                {{0.0F, 12.0F, 96.0F}, {0.0F, 94.0F, 96.0F}, {0.0F, 94.0F, 178.0F}, {0.0F, 12.0F, 178.0F}},
                {{0.0F, 96.0F, 96.0F}, {0.0F, 228.0F, 96.0F}, {0.0F, 228.0F, 178.0F}, {0.0F, 96.0F, 178.0F}},
                {{0.0F, 12.0F, 180.0F}, {0.0F, 144.0F, 180.0F}, {0.0F, 144.0F, 263.0F},
                {0.0F, 12.0F, 263.0F}},
                {{0.0F, 146.0F, 180.0F}, {0.0F, 228.0F, 180.0F}, {0.0F, 228.0F, 263.0F},
                {0.0F, 146.0F, 263.0F}},
                {{0.0F, 12.0F, 265.0F}, {0.0F, 94.0F, 265.0F}, {0.0F, 94.0F, 348.0F}, {0.0F, 12.0F, 348.0F}},
                {{0.0F, 96.0F, 265.0F}, {0.0F, 228.0F, 265.0F}, {0.0F, 228.0F, 348.0F},
                {0.0F, 96.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 119.0F, 12.0F}, {0.0F, 119.0F, 152.0F},
                {0.0F, 12.0F, 152.0F}},
                {{0.0F, 121.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 152.0F},
                {0.0F, 121.0F, 152.0F}},
                {{0.0F, 12.0F, 154.0F}, {0.0F, 83.0F, 154.0F}, {0.0F, 83.0F, 250.0F}, {0.0F, 12.0F, 250.0F}},
                {{0.0F, 85.0F, 154.0F}, {0.0F, 155.0F, 154.0F}, {0.0F, 155.0F, 250.0F},
                {0.0F, 85.0F, 250.0F}},
                {{0.0F, 157.0F, 154.0F}, {0.0F, 228.0F, 154.0F}, {0.0F, 228.0F, 250.0F},
                {0.0F, 157.0F, 250.0F}},
                {{0.0F, 12.0F, 252.0F}, {0.0F, 83.0F, 252.0F}, {0.0F, 83.0F, 348.0F}, {0.0F, 12.0F, 348.0F}},
                {{0.0F, 85.0F, 252.0F}, {0.0F, 155.0F, 252.0F}, {0.0F, 155.0F, 348.0F},
                {0.0F, 85.0F, 348.0F}},
                {{0.0F, 157.0F, 252.0F}, {0.0F, 228.0F, 252.0F}, {0.0F, 228.0F, 348.0F},
                {0.0F, 157.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 118.0F, 12.0F}, {0.0F, 134.0F, 99.0F}, {0.0F, 12.0F, 89.0F}},
                {{0.0F, 121.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 227.0F, 89.0F}, {0.0F, 137.0F, 99.0F}},
                {{0.0F, 12.0F, 92.0F}, {0.0F, 134.0F, 102.0F}, {0.0F, 102.0F, 173.0F},
                {0.0F, 12.0F, 189.0F}},
                {{0.0F, 137.0F, 102.0F}, {0.0F, 228.0F, 92.0F}, {0.0F, 228.0F, 189.0F},
                {0.0F, 105.0F, 173.0F}},
                {{0.0F, 12.0F, 192.0F}, {0.0F, 102.0F, 176.0F}, {0.0F, 137.0F, 258.0F},
                {0.0F, 12.0F, 271.0F}},
                {{0.0F, 106.0F, 176.0F}, {0.0F, 227.0F, 192.0F}, {0.0F, 228.0F, 271.0F},
                {0.0F, 140.0F, 258.0F}},
                {{0.0F, 12.0F, 274.0F}, {0.0F, 137.0F, 261.0F}, {0.0F, 119.0F, 348.0F},
                {0.0F, 12.0F, 348.0F}},
                {{0.0F, 140.0F, 261.0F}, {0.0F, 228.0F, 274.0F}, {0.0F, 228.0F, 348.0F},
                {0.0F, 122.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 118.0F, 12.0F}, {0.0F, 102.0F, 99.0F}, {0.0F, 12.0F, 89.0F}},
                {{0.0F, 121.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 89.0F}, {0.0F, 105.0F, 99.0F}},
                {{0.0F, 12.0F, 92.0F}, {0.0F, 102.0F, 102.0F}, {0.0F, 134.0F, 173.0F},
                {0.0F, 12.0F, 189.0F}},
                {{0.0F, 105.0F, 102.0F}, {0.0F, 228.0F, 92.0F}, {0.0F, 228.0F, 189.0F},
                {0.0F, 137.0F, 173.0F}},
                {{0.0F, 12.0F, 192.0F}, {0.0F, 133.0F, 176.0F}, {0.0F, 99.0F, 258.0F},
                {0.0F, 12.0F, 271.0F}},
                {{0.0F, 137.0F, 176.0F}, {0.0F, 228.0F, 192.0F}, {0.0F, 228.0F, 271.0F},
                {0.0F, 102.0F, 258.0F}},
                {{0.0F, 12.0F, 274.0F}, {0.0F, 99.0F, 260.0F}, {0.0F, 118.0F, 348.0F},
                {0.0F, 12.0F, 348.0F}},
                {{0.0F, 102.0F, 261.0F}, {0.0F, 228.0F, 274.0F}, {0.0F, 228.0F, 348.0F},
                {0.0F, 121.0F, 348.0F}}}};
        float[][][] bounds = {{{12.0F, 12.0F, 107.0F, 82.0F}, {121.0F, 12.0F, 107.0F, 82.0F},
                {12.0F, 96.0F, 107.0F, 82.0F}, {121.0F, 96.0F, 107.0F, 82.0F},
                {12.0F, 180.0F, 107.0F, 83.0F}, {121.0F, 180.0F, 107.0F, 83.0F},
                {12.0F, 265.0F, 107.0F, 83.0F}, {121.0F, 265.0F, 107.0F, 83.0F}},
                {{12.0F, 12.0F, 143.0F, 118.0F}, {157.0F, 12.0F, 71.0F, 78.0F},
                {12.0F, 132.0F, 143.0F, 118.0F}, {157.0F, 92.0F, 71.0F, 78.0F},
                {157.0F, 172.0F, 71.0F, 78.0F}, {12.0F, 252.0F, 71.0F, 96.0F},
                {85.0F, 252.0F, 70.0F, 96.0F}, {157.0F, 252.0F, 71.0F, 96.0F}},
                {{12.0F, 12.0F, 132.0F, 82.0F}, {146.0F, 12.0F, 82.0F, 82.0F}, {12.0F, 96.0F, 82.0F, 82.0F},
                {96.0F, 96.0F, 132.0F, 82.0F}, {12.0F, 180.0F, 132.0F, 83.0F},
                {146.0F, 180.0F, 82.0F, 83.0F}, {12.0F, 265.0F, 82.0F, 83.0F},
                {96.0F, 265.0F, 132.0F, 83.0F}},
                {{12.0F, 12.0F, 107.0F, 140.0F}, {121.0F, 12.0F, 107.0F, 140.0F},
                {12.0F, 154.0F, 71.0F, 96.0F}, {85.0F, 154.0F, 70.0F, 96.0F},
                {157.0F, 154.0F, 71.0F, 96.0F}, {12.0F, 252.0F, 71.0F, 96.0F},
                {85.0F, 252.0F, 70.0F, 96.0F}, {157.0F, 252.0F, 71.0F, 96.0F}},
                {{12.0F, 12.0F, 122.0F, 88.0F}, {121.0F, 12.0F, 107.0F, 88.0F},
                {12.0F, 92.0F, 122.0F, 97.0F}, {106.0F, 92.0F, 122.0F, 97.0F},
                {12.0F, 176.0F, 125.0F, 96.0F}, {106.0F, 176.0F, 122.0F, 95.0F},
                {12.0F, 262.0F, 125.0F, 86.0F}, {122.0F, 262.0F, 106.0F, 86.0F}},
                {{12.0F, 12.0F, 106.0F, 87.0F}, {105.0F, 12.0F, 123.0F, 87.0F},
                {12.0F, 92.0F, 122.0F, 97.0F}, {105.0F, 92.0F, 123.0F, 97.0F},
                {12.0F, 176.0F, 121.0F, 95.0F}, {102.0F, 176.0F, 126.0F, 95.0F},
                {12.0F, 261.0F, 106.0F, 87.0F}, {102.0F, 261.0F, 126.0F, 87.0F}}};
        layout.clear();
        layout.add(paths[index]);
        layout.add(bounds[index]);
        layout.add(Integer.valueOf(index));
        break;
      }
    case 9:
      {
        if (index > 9999)
        {
          // Count 9 has 4 layouts, drawn from 0 to 3.
          index = random.nextInt(4);
        }
        float[][][][] paths = {{{{0.0F, 12.0F, 12.0F}, {0.0F, 82.0F, 12.0F}, {0.0F, 82.0F, 122.0F},
                {0.0F, 12.0F, 122.0F}},
                {{0.0F, 85.0F, 12.0F}, {0.0F, 155.0F, 12.0F}, {0.0F, 155.0F, 122.0F}, {0.0F, 85.0F, 122.0F}},
                {{0.0F, 158.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 122.0F},
                {0.0F, 158.0F, 122.0F}},
                {{0.0F, 12.0F, 125.0F}, {0.0F, 82.0F, 125.0F}, {0.0F, 82.0F, 235.0F}, {0.0F, 12.0F, 235.0F}},
                {{0.0F, 85.0F, 125.0F}, {0.0F, 155.0F, 125.0F}, {0.0F, 155.0F, 235.0F},
                {0.0F, 85.0F, 235.0F}},
                {{0.0F, 158.0F, 125.0F}, {0.0F, 228.0F, 125.0F}, {0.0F, 228.0F, 235.0F},
                {0.0F, 158.0F, 235.0F}},
                {{0.0F, 12.0F, 238.0F}, {0.0F, 82.0F, 238.0F}, {0.0F, 82.0F, 348.0F}, {0.0F, 12.0F, 348.0F}},
                {{0.0F, 85.0F, 238.0F}, {0.0F, 155.0F, 238.0F}, {0.0F, 155.0F, 348.0F},
                {0.0F, 85.0F, 348.0F}},
                {{0.0F, 158.0F, 238.0F}, {0.0F, 228.0F, 238.0F}, {0.0F, 228.0F, 348.0F},
                {0.0F, 158.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 82.0F, 12.0F}, {0.0F, 82.0F, 94.0F}, {0.0F, 12.0F, 94.0F}},
                {{0.0F, 84.0F, 12.0F}, {0.0F, 156.0F, 12.0F}, {0.0F, 156.0F, 348.0F}, {0.0F, 84.0F, 348.0F}},
                {{0.0F, 158.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 94.0F}, {0.0F, 158.0F, 94.0F}},
                {{0.0F, 12.0F, 96.0F}, {0.0F, 82.0F, 96.0F}, {0.0F, 82.0F, 178.0F}, {0.0F, 12.0F, 178.0F}},
                {{0.0F, 158.0F, 96.0F}, {0.0F, 228.0F, 96.0F}, {0.0F, 228.0F, 178.0F},
                {0.0F, 158.0F, 178.0F}},
                {{0.0F, 12.0F, 180.0F}, {0.0F, 82.0F, 180.0F}, {0.0F, 82.0F, 262.0F}, {0.0F, 12.0F, 262.0F}},
                {{0.0F, 158.0F, 180.0F}, {0.0F, 228.0F, 180.0F}, {0.0F, 228.0F, 262.0F},
                {0.0F, 158.0F, 262.0F}},
                {{0.0F, 12.0F, 264.0F}, {0.0F, 82.0F, 264.0F}, {0.0F, 82.0F, 348.0F}, {0.0F, 12.0F, 348.0F}},
                {{0.0F, 158.0F, 264.0F}, {0.0F, 228.0F, 264.0F}, {0.0F, 228.0F, 348.0F},
                {0.0F, 158.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 65.0F, 12.0F}, {0.0F, 65.0F, 122.0F}, {0.0F, 12.0F, 122.0F}},
                {{0.0F, 67.0F, 12.0F}, {0.0F, 119.0F, 12.0F}, {0.0F, 119.0F, 122.0F}, {0.0F, 67.0F, 122.0F}},
                {{0.0F, 121.0F, 12.0F}, {0.0F, 173.0F, 12.0F}, {0.0F, 173.0F, 122.0F},
                {0.0F, 121.0F, 122.0F}},
                {{0.0F, 175.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 122.0F},
                {0.0F, 175.0F, 122.0F}},
                {{0.0F, 12.0F, 124.0F}, {0.0F, 228.0F, 124.0F}, {0.0F, 228.0F, 236.0F},
                {0.0F, 12.0F, 236.0F}},
                {{0.0F, 12.0F, 238.0F}, {0.0F, 65.0F, 238.0F}, {0.0F, 65.0F, 348.0F}, {0.0F, 12.0F, 348.0F}},
                {{0.0F, 67.0F, 238.0F}, {0.0F, 119.0F, 238.0F}, {0.0F, 119.0F, 348.0F},
                {0.0F, 67.0F, 348.0F}},
                {{0.0F, 121.0F, 238.0F}, {0.0F, 173.0F, 238.0F}, {0.0F, 173.0F, 348.0F},
                {0.0F, 121.0F, 348.0F}},
                {{0.0F, 175.0F, 238.0F}, {0.0F, 228.0F, 238.0F}, {0.0F, 228.0F, 348.0F},
                {0.0F, 175.0F, 348.0F}}},
                {{{0.0F, 12.0F, 12.0F}, {0.0F, 118.0F, 12.0F}, {0.0F, 118.0F, 80.0F}, {0.0F, 12.0F, 80.0F}},
                {{0.0F, 121.0F, 12.0F}, {0.0F, 228.0F, 12.0F}, {0.0F, 228.0F, 80.0F}, {0.0F, 121.0F, 80.0F}},
                {{0.0F, 12.0F, 83.0F}, {0.0F, 155.0F, 83.0F}, {0.0F, 155.0F, 275.0F}, {0.0F, 12.0F, 275.0F}},
                {{0.0F, 158.0F, 83.0F}, {0.0F, 228.0F, 83.0F}, {0.0F, 228.0F, 145.0F},
                {0.0F, 158.0F, 145.0F}},
                {{0.0F, 158.0F, 148.0F}, {0.0F, 228.0F, 148.0F}, {0.0F, 228.0F, 210.0F},
                {0.0F, 158.0F, 210.0F}},
                {{0.0F, 158.0F, 213.0F}, {0.0F, 228.0F, 213.0F}, {0.0F, 228.0F, 275.0F},
                {0.0F, 158.0F, 275.0F}},
                {{0.0F, 12.0F, 278.0F}, {0.0F, 82.0F, 278.0F}, {0.0F, 82.0F, 348.0F}, {0.0F, 12.0F, 348.0F}},
                {{0.0F, 85.0F, 278.0F}, {0.0F, 155.0F, 278.0F}, {0.0F, 155.0F, 348.0F},
                {0.0F, 85.0F, 348.0F}},
                {{0.0F, 158.0F, 278.0F}, {0.0F, 228.0F, 278.0F}, {0.0F, 228.0F, 348.0F},
                {0.0F, 158.0F, 348.0F}}}};
        float[][][] bounds = {{{12.0F, 12.0F, 70.0F, 110.0F}, {85.0F, 12.0F, 70.0F, 110.0F},
                {158.0F, 12.0F, 70.0F, 110.0F}, {12.0F, 125.0F, 70.0F, 110.0F},
                {85.0F, 125.0F, 70.0F, 110.0F}, {158.0F, 125.0F, 70.0F, 110.0F},
                {12.0F, 238.0F, 70.0F, 110.0F}, {85.0F, 238.0F, 70.0F, 110.0F},
                {158.0F, 238.0F, 70.0F, 110.0F}},
                {{12.0F, 12.0F, 70.0F, 82.0F}, {84.0F, 12.0F, 72.0F, 336.0F}, {158.0F, 12.0F, 70.0F, 82.0F},
                {12.0F, 96.0F, 70.0F, 82.0F}, {158.0F, 96.0F, 70.0F, 82.0F}, {12.0F, 180.0F, 70.0F, 82.0F},
                {158.0F, 180.0F, 70.0F, 82.0F}, {12.0F, 264.0F, 70.0F, 84.0F},
                {158.0F, 264.0F, 70.0F, 84.0F}},
                {{12.0F, 12.0F, 53.0F, 110.0F}, {67.0F, 12.0F, 52.0F, 110.0F},
                {121.0F, 12.0F, 52.0F, 110.0F}, {175.0F, 12.0F, 53.0F, 110.0F},
                {12.0F, 124.0F, 216.0F, 112.0F}, {12.0F, 238.0F, 53.0F, 110.0F},
                {67.0F, 238.0F, 52.0F, 110.0F}, {121.0F, 238.0F, 52.0F, 110.0F},
                {175.0F, 238.0F, 53.0F, 110.0F}},
                {{12.0F, 12.0F, 106.0F, 68.0F}, {121.0F, 12.0F, 107.0F, 68.0F},
                {12.0F, 83.0F, 143.0F, 192.0F}, {158.0F, 83.0F, 70.0F, 62.0F},
                {158.0F, 148.0F, 70.0F, 62.0F}, {158.0F, 213.0F, 70.0F, 62.0F},
                {12.0F, 278.0F, 70.0F, 70.0F}, {85.0F, 278.0F, 70.0F, 70.0F},
                {158.0F, 278.0F, 70.0F, 70.0F}}};
        layout.clear();
        layout.add(paths[index]);
        layout.add(bounds[index]);
        layout.add(Integer.valueOf(index));
        break;
      }
    // Any count other than 6 to 9 leaves the list empty.
    default:
      break;
    }
    return layout;
  }
}
