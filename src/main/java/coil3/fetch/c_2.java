/*
 * Fetches an image from an in-memory byte array by writing the array into a new MemoryBuffer and
 * exposing that buffer as an image source tied to the request's file store.
 */
package coil3.fetch;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import options.ImageSizeInfo;
import origin.DataOrigin;

import streams.MemoryBuffer;

public final class c_2 implements Fetcher {
    @NotNull
    public final byte[] a;
    @NotNull
    public final ImageSizeInfo b;

    public c_2(@NotNull byte[] bytes, @NotNull ImageSizeInfo options) {
        this.a = bytes;
        this.b = options;
    }

    @Override
    @Nullable
    public Object a(@NotNull Continuation<? super FetchResult> $completion) {
        // Because each call makes a new buffer, every fetch reads the bytes from the start.
        MemoryBuffer buffer = new MemoryBuffer();
        buffer.write(this.a);
        coil3.decode.h_2 imageSource = coil3.decode.f_2.b(buffer, this.b.fileStore);
        DataOrigin dataOrigin = DataOrigin.MEMORY;
        return new G2.d_2(imageSource, null, dataOrigin);
    }

    public static final class a_2 implements Fetcher.Factory<byte[]> {
        @Override
        public Fetcher a(byte[] data, ImageSizeInfo options, coil3.f_2 imageLoader) {
            // The factory makes one fetcher per byte array and does no checks on its contents.
            return new c_2(data, options);
        }
    }
}
