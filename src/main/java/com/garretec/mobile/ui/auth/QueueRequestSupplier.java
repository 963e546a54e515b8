/*
 * Supplies a value chosen by kind: any non-zero kind returns QueueRequestDto.b(), and zero returns
 * k1_2.f of Boolean.FALSE.
 */
package com.garretec.mobile.ui.auth;

import b0.k1_2;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.QueueRequestDto;

public final class QueueRequestSupplier implements Function0 {
    public final int kind;

    public QueueRequestSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        // kind is final, so one instance always takes the same branch; kinds 1 and -1 both take
        // the QueueRequestDto path.
        return i != 0 ? QueueRequestDto.b() : k1_2.f(Boolean.FALSE);
    }
}
