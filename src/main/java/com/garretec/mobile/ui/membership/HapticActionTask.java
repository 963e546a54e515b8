/*
 * Packs two unrelated no-argument actions into one class, chosen by an int. Both fields are plain
 * Objects and are cast only when invoked. A wrong pairing of kind and field types therefore fails
 * at call time with ClassCastException.
 */
package com.garretec.mobile.ui.membership;

import androidx.compose.ui.hapticfeedback.HapticFeedback;

import base.UnitValue;

import io.ktor.network.sockets.NIOSocketImpl;
import io.ktor.utils.io.ByteChannel;

import kotlin.jvm.functions.Function0;

public final class HapticActionTask implements Function0 {
    // Selects which of the two merged actions runs
    public final int kind;
    public final Object callback;
    public final Object target;

    public HapticActionTask(int kind, Object target, Object callback) {
        this.kind = kind;
        this.target = target;
        this.callback = callback;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            // Kind 0 first calls a(0) on the HapticFeedback target and then invokes the callback,
            // in that order, and returns base.UnitValue.INSTANCE.
            case 0:
                ((HapticFeedback) this.target).a(0);
                ((Function0) this.callback).invoke();
                return UnitValue.INSTANCE;
            // Every kind other than 0, negative values included, lands here and returns whatever
            // NIOSocketImpl.e yields.
            default:
                return NIOSocketImpl.e((NIOSocketImpl) this.target, (ByteChannel) this.callback);
        }
    }
}
