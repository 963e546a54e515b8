/*
 * Zero-argument callback covering two tasks chosen by kind: closing a player view model, or one
 * write on an HTTP/2 connection whose failure tears the connection down.
 */
package com.garretec.mobile.ui.player;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Http2Connection;

// kind 0: closes the player view model.
// any other kind: writes a ping on the HTTP/2 connection and fails the connection if that throws.
public final class SwitchableTaskAction implements Function0 {
    /**
     * Kind 0 requires target to be a PlayerViewModel; any other value requires an Http2Connection.
     */
    public final int kind;
    public final Object target;

    public SwitchableTaskAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                PlayerViewModel viewModel = (PlayerViewModel) target;
                viewModel.close();
                return Unit.INSTANCE;
            }
            default: {
                Http2Connection conn = (Http2Connection) target;
                try {
                    conn.A.k(2, 0, false);
                } catch (IOException e) {
                    // On IOException the connection is closed with PROTOCOL_ERROR as both codes
                    // and the exception as cause, and invoke still returns Unit.
                    ErrorCode protocolError = ErrorCode.PROTOCOL_ERROR;
                    conn.close$okhttp(protocolError, protocolError, e);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
