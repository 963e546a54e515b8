/*
 * Draws a shape's outline onto an Android canvas as a one-shot action, so that it starts at startX
 * and is vertically centred on centerY. invoke asks the holder's shape for an outline at the
 * packed size. It passes the holder's density and a layout direction taken from the sign of
 * direction, then chooses how to draw by outline type. Generic paths and non-simple rounded
 * rectangles are drawn by translating the canvas inside a save/restore pair, while simple rounded
 * rectangles are drawn directly. It returns Unit so it can act as a Kotlin no-argument function.
 */
package app.compose.drawing;

import common.Unit;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.compose.ui.graphics.AndroidPath;
import androidx.compose.ui.graphics.Outline;
import androidx.compose.ui.graphics.Path;
import androidx.compose.ui.unit.Density;

import layout.LayoutDirection;

import kotlin.jvm.functions.Function0;

import geometry.BoundsRect;
import geometry.RoundRect;
import geometry.RoundRectUtils;

public final class CanvasDrawAction implements Function0 {

    public final TextLayoutHolder textLayoutHolder;

    public final long size;

    /**
     * The sign picks the layout direction and, for simple rounded rectangles, which way from
     * startX the shape extends; a positive value means rightward.
     */
    public final int direction;

    public final Canvas canvas;

    public final Paint paint;

    public final int startX;

    public final float centerY;

    public CanvasDrawAction(TextLayoutHolder textLayoutHolder, long size, int direction, Canvas canvas, Paint paint, int startX, float centerY) {
        this.textLayoutHolder = textLayoutHolder;
        this.size = size;
        this.direction = direction;
        this.canvas = canvas;
        this.paint = paint;
        this.startX = startX;
        this.centerY = centerY;
    }

    @Override
    public final Object invoke() {
        TextLayoutHolder textLayoutHolder = this.textLayoutHolder;
        int direction = this.direction;
        LayoutDirection layoutDirection = direction > 0 ? LayoutDirection.Ltr : LayoutDirection.Rtl;
        Density density = textLayoutHolder.density;
        long size = this.size;
        Outline outline = textLayoutHolder.shape.createOutline(size, layoutDirection, density);
        float startX = this.startX;
        boolean isGeneric = outline instanceof Outline.Generic;
        Canvas canvas = this.canvas;
        Paint paint = this.paint;
        float centerY = this.centerY;
        if (isGeneric) {
            canvas.save();
            AndroidPath androidPath = ((Outline.Generic) outline).a;
            BoundsRect bounds = androidPath.q();
            float top = bounds.top;
            // Shifts the origin so that the path's height is centred on centerY; for a path 30
            // tall and centerY 50, the path's local y 0 lands at canvas y 35.
            canvas.translate(startX, centerY - ((bounds.bottom - top) / 2.0f));
            if (androidPath == null) {
                throw new UnsupportedOperationException("Unable to obtain android.graphics.Path");
            }
            canvas.drawPath(androidPath.a, paint);
            canvas.restore();
        } else {
            RoundRect roundRect = ((Outline.Rounded) outline).a;
            if (RoundRectUtils.isSimple(roundRect)) {
                // All corners share one radius, stored in the high bits of the packed value
                float cornerRadius = Float.intBitsToFloat((int) (roundRect.cornerRadius >> 32));
                // With direction -1 the right edge is startX minus the width: startX 100, width
                // 40, height 20 and centerY 50 give left 100, top 40, right 60, bottom 60.
                canvas.drawRoundRect(startX, centerY - (roundRect.getHeight() / 2.0f), (direction * roundRect.getWidth()) + startX, (roundRect.getHeight() / 2.0f) + centerY, cornerRadius, cornerRadius, paint);
            } else {
                AndroidPath path = androidx.compose.ui.graphics.b_2.a();
                Path.j(path, roundRect);
                canvas.save();
                canvas.translate(startX, centerY - (roundRect.getHeight() / 2.0f));
                canvas.drawPath(path.a, paint);
                canvas.restore();
            }
        }
        return Unit.INSTANCE;
    }
}
