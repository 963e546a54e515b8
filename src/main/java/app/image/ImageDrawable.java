/*
 * Adapts a coil Image to an Android Drawable by forwarding each draw call to the image.
 */
package app.image;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

import coil3.Image;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ImageDrawable extends Drawable {

    @NotNull
    public final Image image;

    public ImageDrawable(@NotNull Image image) {
        this.image = image;
    }

    @Override
    public void draw(@NotNull Canvas canvas) {
        this.image.draw(canvas);
    }

    @Override // android.graphics.drawable.Drawable
    @kotlin.Deprecated(level = kotlin.DeprecationLevel.WARNING, message = "Deprecated in Java")
    public int getOpacity() {
        // 0 is PixelFormat.UNKNOWN, so the drawable makes no claim about its opacity.
        return 0;
    }

    /**
     * Alpha and color filter calls are accepted but ignored, so they never change what draw
     * renders.
     */
    @Override // android.graphics.drawable.Drawable
    public void setAlpha(int alpha) {
    }

    @Override // android.graphics.drawable.Drawable
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
    }
}
