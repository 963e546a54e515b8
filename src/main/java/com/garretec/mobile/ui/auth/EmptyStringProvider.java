/*
 * Chosen by kind. Kind 0 returns k1_2.f applied to the empty string, and every other kind,
 * negatives included, returns QueueRequestDto.a().
 */
package com.garretec.mobile.ui.auth;

import b0.k1_2;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.QueueRequestDto;

public final class EmptyStringProvider implements Function0 {
    public final int kind;

    public EmptyStringProvider(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return k1_2.f("");
            default:
                return QueueRequestDto.a();
        }
    }
}
