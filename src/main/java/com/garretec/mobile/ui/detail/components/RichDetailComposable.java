/*
 * Pairs a RichDetailMeta with a SimklDetailResult and, when invoked with a Composer, renders
 * DetailInfoSections.DetailInfo for them using the default Modifier.Companion, so callers cannot
 * adjust its layout.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.garretec.mobile.ui.detail.models.RichDetailMeta;

import com.garretec.tv.data.repository.SimklDetailResult;

import kotlin.jvm.functions.Function2;

public final class RichDetailComposable implements Function2 {
    public final RichDetailMeta meta;
    public final SimklDetailResult detail;

    public RichDetailComposable(RichDetailMeta richDetailMeta, SimklDetailResult simklDetailResult, int i) {
        this.meta = richDetailMeta;
        this.detail = simklDetailResult;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        Modifier.Companion companion = Modifier.Companion;
        // The last argument always comes from the constant 1, and the second invoke argument is
        // never read; a non-Composer first argument throws ClassCastException.
        DetailInfoSections.DetailInfo(this.meta, this.detail, companion, composer, b0.L0_2.a(1));
        return O5.F_2.a;
    }
}
