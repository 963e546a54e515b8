/*
 * Converts between coil Images and Android Drawables, reusing the wrapped drawable or bitmap when
 * the input already holds one instead of drawing it again.
 */
package app.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import coil3.DrawableImage;
import coil3.Image;

import org.jetbrains.annotations.NotNull;

public final class DrawableImages {

    @NotNull
    public static final Drawable toDrawable(@NotNull Image image, @NotNull Resources resources) {
        if (image instanceof DrawableImage) {
            // A DrawableImage already carries a Drawable, so it is returned as is.
            return ((DrawableImage) image).a;
        }
        if (image instanceof BitmapImage) {
            Bitmap bitmap = ((BitmapImage) image).bitmap;
            // Passing Resources gives the BitmapDrawable the display density for its size.
            return new BitmapDrawable(resources, bitmap);
        }
        return new ImageDrawable(image);
    }

    @NotNull
    public static final Image toImage(@NotNull Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            // A BitmapImage round-trips: toDrawable then toImage yields a new BitmapImage around
            // the same Bitmap.
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            return new BitmapImage(bitmap);
        }
        return new DrawableImage(drawable);
    }
}
