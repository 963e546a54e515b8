package com.garretec.mobile.ui.player;

import androidx.compose.runtime.MutableState;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Http2Connection;
import okhttp3.internal.http2.Http2Stream;
import okhttp3.internal.platform.Platform;

// kind 0: sets the first captured state to true and the second to false.
// any other kind: hands a new stream to the connection's listener; if that fails,
// logs the failure and closes the stream with PROTOCOL_ERROR.
public final class DispatchAction implements Function0 {
    public final int kind;
    public final Object target;
    public final Object other;

    public DispatchAction(int kind, Object target, Object other) {
        this.kind = kind;
        this.target = target;
        this.other = other;
    }

    @Override
    public final Object invoke() {
        // kind fixes what both captured objects are: two MutableStates for 0, an Http2Connection
        // and an Http2Stream for any other value.
        switch (kind) {
            case 0: {
                MutableState shownState = (MutableState) target;
                // Whatever their previous values, kind 0 leaves the first state true and the
                // second false.
                shownState.setValue(Boolean.TRUE);
                MutableState hiddenState = (MutableState) other;
                hiddenState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            default: {
                Http2Connection conn = (Http2Connection) target;
                Http2Stream stream = (Http2Stream) other;
                try {
                    // An IOException from the listener is not rethrown. It is logged, and only
                    // this stream is closed, not the connection.
                    conn.a.b(stream);
                } catch (IOException e) {
                    Platform.a.j(4, "Http2Connection.Listener failure for " + conn.c, e);
                    try {
                        // An IOException from closing is swallowed, so IOExceptions never escape
                        // this action. Other exceptions still propagate.
                        stream.close(ErrorCode.PROTOCOL_ERROR, e);
                    } catch (IOException ignored) {
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
