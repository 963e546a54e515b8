/*
 * Supplies a boxed boolean that is true only when the current query in the DiscoverUiState is
 * non-empty and the flag captured at construction is false. An empty query always yields false.
 */
package com.garretec.mobile.ui.discover;

import androidx.compose.runtime.MutableState;

import composeutil.Boxes;

import kotlin.jvm.functions.Function0;

public final class SearchEnabledProvider implements Function0 {
    public final boolean enabled;
    public final MutableState queryState;

    public SearchEnabledProvider(MutableState mutableState, boolean enabled) {
        this.enabled = enabled;
        this.queryState = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return Boxes.box(((DiscoverUiState) this.queryState.getValue()).getSearchQuery().length() > 0 && !this.enabled);
    }
}
