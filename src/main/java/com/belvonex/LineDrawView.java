/*
 * Draws a point at the start coordinates and, unless pointOnly is set, a line to the end with a
 * second point there, all shifted up by the activity's statusBarTop.
 */
package com.belvonex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

final class LineDrawView extends View {

    /**
     * Must be set before the first draw, since onDraw reads statusBarTop from it.
     */
    GeneRateActivity activity;
    private Paint paint = new Paint();
    private boolean pointOnly;
    private float startX;
    private float startY;
    private float endX;
    private float endY;

    LineDrawView(Context context) {
        super(context);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Points are drawn twice as thick as the line, 8 against 4, so both ends stand out.
        paint.setStrokeWidth(8.0F);
        canvas.drawPoint(startX, startY - activity.statusBarTop, paint);
        if (!pointOnly) {
            paint.setStrokeWidth(4.0F);
            canvas.drawLine(startX, startY - activity.statusBarTop, endX, endY
                    - activity.statusBarTop, paint);
            paint.setStrokeWidth(8.0F);
            canvas.drawPoint(endX, endY - activity.statusBarTop, paint);
        }
    }
}
