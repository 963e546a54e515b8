/*
 * RippleDrawable subclass that reports itself as projected only while its dirty bounds are being
 * computed, and then only for unbounded ripples. A nested helper forwards radius changes to
 * RippleDrawable.setRadius.
 */
package ripple;

import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;

import androidx.annotation.DoNotInline;
import androidx.annotation.RequiresApi;

import androidx.compose.ui.graphics.Color;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RippleDrawableCompat extends RippleDrawable {
    /**
     * Fixed at construction; it decides both the mask and the projected behavior.
     */
    public final boolean bounded;

    @Nullable
    public Color color;
    /**
     * Read by isProjected. getDirtyBounds leaves it false on return.
     */
    public boolean projected;

    @Nullable
    public Integer radiusOverride;

    @RequiresApi
    public static final class RippleDrawableApi {

        @NotNull
        public static final RippleDrawableApi instance = new RippleDrawableApi();

        @DoNotInline
        public final void setRadius(@NotNull RippleDrawable drawable, int radius) {
            drawable.setRadius(radius);
        }
    }

    public RippleDrawableCompat(boolean bounded) {
        // Starts with black as the ripple color and no content layer. A white ColorDrawable mask
        // is used only when bounded, so an unbounded ripple has no mask.
        super(ColorStateList.valueOf(android.graphics.Color.BLACK), null, bounded ? new ColorDrawable(android.graphics.Color.WHITE) : null);
        this.bounded = bounded;
    }

    // Unbounded ripples report themselves as projected while their dirty bounds are computed
    @Override // android.graphics.drawable.RippleDrawable, android.graphics.drawable.Drawable
    @NotNull
    public final Rect getDirtyBounds() {
        Rect dirtyBounds;
        if (!this.bounded) {
            this.projected = true;
        }
        // Called between setting and clearing the flag, so the superclass sees isProjected true
        // for unbounded ripples during this call.
        dirtyBounds = super.getDirtyBounds();
        this.projected = false;
        return dirtyBounds;
    }

    @Override // android.graphics.drawable.RippleDrawable
    public final boolean isProjected() {
        return this.projected;
    }
}
