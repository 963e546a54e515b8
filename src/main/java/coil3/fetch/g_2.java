/*
 * Fetches an image from a Drawable, rasterizing vector drawables first. Platform VectorDrawable
 * and CompatVectorDrawable instances are drawn into a Bitmap shaped by the request options and
 * then wrapped in a BitmapDrawable, while any other drawable goes to DrawableImages.toImage as is.
 * The result records whether that conversion happened and always reports DataOrigin.MEMORY.
 */
package coil3.fetch;

import app.image.DrawableImages;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

import bitmaps.DrawableBitmaps;

import coil3.Image;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import options.ImageSizeInfo;
import origin.DataOrigin;

import sizing.SizePrecision;

import vector.CompatVectorDrawable;

public final class g_2 implements Fetcher {
    @NotNull
    public final Drawable a;
    @NotNull
    public final ImageSizeInfo b;

    public g_2(@NotNull Drawable drawable, @NotNull ImageSizeInfo options) {
        this.a = drawable;
        this.b = options;
    }

    @Override
    @Nullable
    public Object a(@NotNull Continuation<? super FetchResult> $completion) {
        Bitmap.Config[] configs = coil3.util.d_2.a;
        Drawable drawable = this.a;
        boolean isVector = drawable instanceof VectorDrawable;
        boolean isConvertibleToBitmap;
        // Either vector type makes the flag true, while a BitmapDrawable or any other type leaves
        // it false and skips rasterizing.
        if (!isVector && !(drawable instanceof CompatVectorDrawable)) {
            isConvertibleToBitmap = false;
        } else {
            isConvertibleToBitmap = true;
        }

        if (isConvertibleToBitmap) {
            ImageSizeInfo options = this.b;
            Bitmap.Config config = coil3.request.c_2.a(options);
            // The inexact flag is true only for SizePrecision.INEXACT; every other precision
            // passes false to toBitmap along with the config, size and scale.
            boolean allowInexactSize = options.precision == SizePrecision.INEXACT;
            Bitmap bitmap = DrawableBitmaps.toBitmap(drawable, config, options.size, options.scale, allowInexactSize);
            Resources resources = options.context.getResources();
            drawable = new BitmapDrawable(resources, bitmap);
        }

        Image image = DrawableImages.toImage(drawable);
        DataOrigin dataOrigin = DataOrigin.MEMORY;
        // For example, a VectorDrawable yields a new BitmapDrawable and flag true, while a
        // ColorDrawable passes through unchanged and the flag is false.
        return new G2.c_2(image, isConvertibleToBitmap, dataOrigin);
    }

    public static final class a_2 implements Fetcher.Factory<Drawable> {
        @Override
        public Fetcher a(Drawable data, ImageSizeInfo options, coil3.f_2 imageLoader) {
            return new g_2(data, options);
        }
    }
}
