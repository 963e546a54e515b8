/*
 * Presents a codec connection's carrier socket as a Socket whose streams are the connection's own
 * StreamSink and StreamSource, each built once and returned on every call.
 */
package app.socket;

import okio.Sink;
import okio.Socket;
import okio.Source;

public final class StreamSocket implements Socket {
    public final CodecDescriptor.StreamSink sink;
    public final CodecDescriptor.StreamSource source;
    public final CodecDescriptor connection;

    public StreamSocket(CodecDescriptor connection) {
        this.connection = connection;
        this.sink = connection.new StreamSink(connection.carrier.getSocket().a(), -1L, true);
        this.source = connection.new StreamSource(connection.carrier.getSocket().e(), -1L, true);
    }

    @Override
    public final Sink a() {
        return this.sink;
    }

    @Override
    public final void cancel() {
        // Cancel acts on the carrier itself, not on the wrapped streams.
        this.connection.carrier.cancel();
    }

    @Override
    public final Source e() {
        return this.source;
    }
}
