/*
 * Fetches an image from a Bitmap already in memory: the bitmap is wrapped in a BitmapDrawable
 * built with the request context's resources and turned into an Image, which is reported as coming
 * from DataOrigin.MEMORY.
 */
package coil3.fetch;

import app.image.DrawableImages;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import coil3.Image;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import options.ImageSizeInfo;
import origin.DataOrigin;

public final class b_2 implements Fetcher {
    @NotNull
    public final Bitmap a;
    @NotNull
    public final ImageSizeInfo b;

    public b_2(@NotNull Bitmap bitmap, @NotNull ImageSizeInfo options) {
        this.a = bitmap;
        this.b = options;
    }

    @Override
    @Nullable
    public Object a(@NotNull Continuation<? super FetchResult> $completion) {
        Resources resources = this.b.context.getResources();
        Image image = DrawableImages.toImage(new BitmapDrawable(resources, this.a));
        DataOrigin dataOrigin = DataOrigin.MEMORY;
        // The result is returned directly without suspending. Its flag is false here, while g_2
        // sets it only after rasterizing a vector drawable.
        return new G2.c_2(image, false, dataOrigin);
    }

    public static final class a_2 implements Fetcher.Factory<Bitmap> {
        @Override
        public Fetcher a(Bitmap data, ImageSizeInfo options, coil3.f_2 imageLoader) {
            return new b_2(data, options);
        }
    }
}
