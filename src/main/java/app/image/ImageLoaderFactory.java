/*
 * Supplies coil's singleton image loader: each call builds a loader for the given context after
 * storing Unit under a fixed key in the builder's map.
 */
package app.image;

import base.Unit;

import android.content.Context;

import coil3.ImageLoader;
import coil3.SingletonImageLoader;

import java.util.Map;

public final class ImageLoaderFactory implements SingletonImageLoader.Factory {

    @Override
    public final ImageLoader newImageLoader(Context context) {
        ImageLoader.Builder builder = new ImageLoader.Builder(context);
        Unit unit = Unit.INSTANCE;
        coil3.b_2.b_3<Unit> key = coil3.i_2.b;
        Map map = builder.f.a;
        if (unit != null) {
            map.put(key, unit);
        } else {
            map.remove(key);
        }
        // The value is stored before build so the built loader is created with it.
        return builder.build();
    }
}
