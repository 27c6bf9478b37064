/*
 * Draws a draggable speed knob and turns its horizontal position into the static sliderScale. A
 * touch-down inside a fixed band starts a drag. Later events move the knob within a clamped range
 * until the finger lifts. Each redraw recomputes sliderScale from the knob position, and the skin
 * preference picks between two knob images.
 */
package com.belvonex.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.belvonex.R;
import com.belvonex.SplashActivity;
import com.belvonex.util.ScreenMetrics;
import com.belvonex.prefs.PreferenceStore;

public final class GifView extends View {
  public static float sliderScale;
  private float buttonX = 0, buttonY;
  private Bitmap buttonImage;
  boolean pressed = false;

  public GifView(final Context context) {
    super(context);
    buttonX = 226 * ScreenMetrics.scale;
    buttonY = ScreenMetrics.screenHeight - 36 * ScreenMetrics.density - 118 * ScreenMetrics.scale + 12 * ScreenMetrics.scale;
    if (SplashActivity.settings == null) {
      SplashActivity.settings = new PreferenceStore(context);
    }
    final int skinInteger = SplashActivity.settings.getIntOrZero("skin");
    if (skinInteger == 0) {
      buttonImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_speed);
    } else {
      buttonImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.wood_btn_speed);
    }
  }

  @Override
  protected final void onDraw(final Canvas canvas) {
    super.onDraw(canvas);
    // slider value derived from the button position
    sliderScale = (353 * ScreenMetrics.scale - buttonX) / (193 * ScreenMetrics.scale);
    canvas.drawBitmap(buttonImage, buttonX, buttonY, null);
  }

  @Override
  public final boolean onTouchEvent(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      // A drag starts only inside the horizontal strip 140 scaled units from each edge and the
      // upper half of the bottom GifShow.layoutHeight area.
      if (event.getX() >= 140 * ScreenMetrics.scale && event.getX() <= ScreenMetrics.screenWidth - 140 * ScreenMetrics.scale
          && event.getY() > ScreenMetrics.screenHeight - GifShow.layoutHeight
          && event.getY() < ScreenMetrics.screenHeight - GifShow.layoutHeight / 2f) {
        pressed = true;
      }
    }
    if (event.getAction() == MotionEvent.ACTION_UP) {
      pressed = false;
    }
    if (pressed) {
      // ACTION_UP clears pressed first, so lifting the finger does not move the knob; down and
      // move events place it under the finger, clamped to 160..292 scaled units.
      buttonX = event.getX() < (160 * ScreenMetrics.scale) ? (160 * ScreenMetrics.scale)
          : (event.getX() > (292 * ScreenMetrics.scale) ? (292 * ScreenMetrics.scale) : event.getX());
    }
    invalidate();
    return super.onTouchEvent(event);
  }
}
