/*
 * Captures an EmbyCategoryUiModel and a retry callback, and renders them through
 * EmbyCategoryCard.renderEmbyCategoryCard when invoked with a composer. The third constructor
 * argument is not stored.
 */
package com.garretec.mobile.ui.home.components.emby;

import androidx.compose.runtime.Composer;

import b0.L0_2;

import emby.category.EmbyCategoryUiModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class EmbyStateContent implements Function2 {
    public final EmbyCategoryUiModel $state;
    public final Function0 $onRetry;

    public EmbyStateContent(EmbyCategoryUiModel state, Function0 onRetry, int i) {
        this.$state = state;
        this.$onRetry = onRetry;
    }

    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        ((Number) p1).intValue();
        // Flags are derived from the constant 1 rather than from the incoming integer.
        int $changed = L0_2.a(1);
        EmbyCategoryCard.renderEmbyCategoryCard(EmbyStateContent.this.$state, EmbyStateContent.this.$onRetry, composer, $changed);
        return O5.F_2.a;
    }
}
