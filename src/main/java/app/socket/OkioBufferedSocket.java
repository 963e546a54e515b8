/*
 * Adapts a raw socket to a BufferedSocket by wrapping the socket's sink and source in buffers
 * once, at construction.
 */
package app.socket;

import okhttp3.internal.connection.BufferedSocket;

import okio.Sink;
import okio.Socket;
import okio.Source;

import streams.BufferFactory;
import streams.SinkBuffer;
import streams.SourceBuffer;

public final class OkioBufferedSocket implements BufferedSocket {
    public final Socket socket;
    public final SourceBuffer source;
    public final SinkBuffer sink;

    public OkioBufferedSocket(Socket socket) {
        this.socket = socket;
        // Both buffers are created here, so every call to a and e returns the same buffer and
        // buffered data is never split across instances.
        this.source = BufferFactory.bufferSource(socket.e());
        this.sink = BufferFactory.bufferSink(socket.a());
    }

    @Override
    public final Sink a() {
        return this.sink;
    }

    @Override
    public final void cancel() {
        this.socket.cancel();
    }

    @Override
    public final Source e() {
        return this.source;
    }
}
