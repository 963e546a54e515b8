/*
 * Replays DetailTextSections.OverviewSection with a captured DetailUiState, companion modifier and
 * int value, so the section can be drawn again with only a Composer supplied.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import b0.L0_2;

import com.garretec.mobile.ui.detail.models.DetailUiState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DetailHeaderLambda implements Function2 {
    public final int value;
    public final Modifier.Companion modifier;
    public final DetailUiState uiState;

    /**
     * The first int becomes value and reaches OverviewSection as its third argument.
     */
    public DetailHeaderLambda(DetailUiState detailUiState, Modifier.Companion companion, int i, int i2) {
        this.uiState = detailUiState;
        this.modifier = companion;
        this.value = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The flag passed on is built from the constant 1, not from the Integer given to invoke,
        // so every call passes the same L0_2.a(1) result.
        int iUpdateChangedFlags = L0_2.a(1);
        int i = this.value;
        DetailTextSections.OverviewSection(this.uiState, this.modifier, i, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
