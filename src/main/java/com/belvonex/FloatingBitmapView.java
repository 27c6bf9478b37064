/*
 * Draws one bitmap at a movable position with partial transparency; setPosition stores new
 * coordinates and requests a redraw, and onDraw paints the bitmap there.
 */
package com.belvonex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

final class FloatingBitmapView extends View {

    final GeneRateActivity activity;

    private float x;
    private float y;
    private Bitmap bitmap;
    private Paint paint;

    public FloatingBitmapView(GeneRateActivity activity, Context context, float x, float y,
                              Bitmap bitmap) {
        super(context);
        this.activity = activity;
        paint = new Paint();

        this.x = x;
        this.y = y;
        this.bitmap = bitmap;
        // Alpha 180 out of 255 leaves the bitmap about 70 percent opaque, so whatever lies beneath
        // shows through.
        paint.setAlpha(180);
    }

    public final void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
        // invalidate schedules onDraw, which reads the new x and y.
        invalidate();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(bitmap, x, y, paint);
    }
}
