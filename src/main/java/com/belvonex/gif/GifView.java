package com.belvonex.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.belvonex.R;
import com.belvonex.SplashActivity;
import com.belvonex.display.ScreenInfo;
import com.belvonex.prefs.PreferenceStore;

public final class GifView extends View {
  /**
   * Static, so it holds the value from the most recent draw of any GifView.
   */
  public static float sliderScale;
  private float buttonX = 0, buttonY;
  private Bitmap buttonImage;
  boolean pressed = false;

  public GifView(final Context context) {
    super(context);
    buttonX = 226 * ScreenInfo.scale;
    buttonY = ScreenInfo.height - 36 * ScreenInfo.density - 118 * ScreenInfo.scale + 12 * ScreenInfo.scale;
    if (SplashActivity.settings == null) {
      SplashActivity.settings = new PreferenceStore(context);
    }
    // Skin 0 selects the default button image; any other value selects the wood one.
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
    sliderScale = (353 * ScreenInfo.scale - buttonX) / 193 * ScreenInfo.scale;
    canvas.drawBitmap(buttonImage, buttonX, buttonY, null);
  }

  @Override
  public final boolean onTouchEvent(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      // A press starts only in the middle band and the upper half of the bottom layout. Drags then
      // move the button anywhere until ACTION_UP.
      if (event.getX() >= 140 * ScreenInfo.scale && event.getX() <= ScreenInfo.width - 140 * ScreenInfo.scale
          && event.getY() > ScreenInfo.height - GifShow.layoutHeight
          && event.getY() < ScreenInfo.height - GifShow.layoutHeight / 2f) {
        pressed = true;
      }
    }
    if (event.getAction() == MotionEvent.ACTION_UP) {
      pressed = false;
    }
    if (pressed) {
      // Clamped to 160..292 scaled pixels, the range used in onDraw.
      buttonX = event.getX() < (160 * ScreenInfo.scale) ? (160 * ScreenInfo.scale)
          : (event.getX() > (292 * ScreenInfo.scale) ? (292 * ScreenInfo.scale) : event.getX());
    }
    invalidate();
    return super.onTouchEvent(event);
  }
}
