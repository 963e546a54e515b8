/*
 * The result depends on a kind code fixed at construction. Kind 0 returns k1_2.f(Boolean.FALSE),
 * and any other kind, negatives included, returns PluginInstallingMessage.a().
 */
package com.garretec.mobile.ui.auth;

import b0.k1_2;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.PluginInstallingMessage;

public final class DefaultValueProvider implements Function0 {
    public final int kind;

    public DefaultValueProvider(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return k1_2.f(Boolean.FALSE);
            default:
                return PluginInstallingMessage.a();
        }
    }
}
