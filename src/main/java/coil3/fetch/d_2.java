/*
 * Fetches an image from a ByteBuffer. The buffer is read through a ByteBufferStream behind a
 * buffered source, and the image source combines that source, the request's file store and
 * metadata built from the same buffer.
 */
package coil3.fetch;

import java.nio.ByteBuffer;

import image.fetch.ByteBufferStream;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import options.ImageSizeInfo;
import origin.DataOrigin;

import streams.BufferFactory;
import streams.FileStore;
import streams.SourceBuffer;

public final class d_2 implements Fetcher {
    @NotNull
    public final ByteBuffer a;
    @NotNull
    public final ImageSizeInfo b;

    public d_2(@NotNull ByteBuffer buffer, @NotNull ImageSizeInfo options) {
        this.a = buffer;
        this.b = options;
    }

    @Override
    @Nullable
    public Object a(@NotNull Continuation<? super FetchResult> $completion) {
        ByteBuffer byteBuffer = this.a;
        SourceBuffer source = BufferFactory.bufferSource(new ByteBufferStream(byteBuffer));
        FileStore fileStore = this.b.fileStore;
        // The metadata receives the same ByteBuffer object that the stream reads, not a separate
        // one.
        coil3.decode.c_2 metadata = new coil3.decode.c_2(byteBuffer);
        coil3.decode.h_2 imageSource = new coil3.decode.h_2(source, fileStore, metadata);
        DataOrigin dataOrigin = DataOrigin.MEMORY;
        // The null second argument and the MEMORY origin match the byte array fetcher in c_2.
        return new G2.d_2(imageSource, null, dataOrigin);
    }

    public static final class a_2 implements Fetcher.Factory<ByteBuffer> {
        @Override
        public Fetcher a(ByteBuffer data, ImageSizeInfo options, coil3.f_2 imageLoader) {
            return new d_2(data, options);
        }
    }
}
