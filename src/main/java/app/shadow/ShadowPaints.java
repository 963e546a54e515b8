/*
 * Holds a shared Path, several paints, three derived colors and static gradient stop tables used
 * for shadow drawing, all created once in the constructor.
 */
package app.shadow;

import android.graphics.Paint;
import android.graphics.Path;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class ShadowPaints {
    public final Path path = new Path();
    public final Paint clearPaint;
    @NonNull
    public final Paint ambientPaint;
    public final int ambientColor;
    public final int spotColor;
    public final int transparentColor;
    @NonNull
    public final Paint blurPaint;
    @NonNull
    public final Paint shadowPaint;

    /**
     * Each color table is sized to its stop table, three entries for spot and four for ambient;
     * ambientStops repeats 0.0, so the first two ambient colors share position zero.
     */
    public static final int[] spotColors = new int[3];
    public static final float[] spotStops = new float[]{0.0F, 0.5F, 1.0F};
    public static final int[] ambientColors = new int[4];
    public static final float[] ambientStops = new float[]{0.0F, 0.0F, 0.5F, 1.0F};

    public ShadowPaints() {
        this.clearPaint = new Paint();
        this.ambientPaint = new Paint();
        this.ambientPaint.setColor(this.ambientColor = androidx.core.graphics.a_2.h(-16777216, 68));
        this.clearPaint.setColor(0);
        this.spotColor = androidx.core.graphics.a_2.h(-16777216, 20);
        this.transparentColor = androidx.core.graphics.a_2.h(-16777216, 0);
        this.blurPaint = new Paint(4);
        this.blurPaint.setStyle(Paint.Style.FILL);
        // Copying blurPaint after its style is set gives shadowPaint the same flags and FILL
        // style, whereas setting the style later would affect only blurPaint.
        this.shadowPaint = new Paint(this.blurPaint);
    }

}
