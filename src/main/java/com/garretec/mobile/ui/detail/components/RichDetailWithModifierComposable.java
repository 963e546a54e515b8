/*
 * Holds a RichDetailMeta, a SimklDetailResult and a caller-supplied Modifier, then renders
 * DetailInfoSections.DetailInfo with all three on each invoke with a Composer, unlike
 * RichDetailComposable, which always passes Modifier.Companion.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.garretec.mobile.ui.detail.models.RichDetailMeta;

import com.garretec.tv.data.repository.SimklDetailResult;

import kotlin.jvm.functions.Function2;

public final class RichDetailWithModifierComposable implements Function2 {
    public final RichDetailMeta meta;
    public final SimklDetailResult detail;
    public final Modifier modifier;

    public RichDetailWithModifierComposable(RichDetailMeta richDetailMeta, SimklDetailResult simklDetailResult, Modifier modifier, int i) {
        this.meta = richDetailMeta;
        this.detail = simklDetailResult;
        this.modifier = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The stored modifier is passed as given, so layout changes made by the caller reach
        // DetailInfo; the trailing value is derived from 1.
        DetailInfoSections.DetailInfo(this.meta, this.detail, this.modifier, composer, b0.L0_2.a(1));
        return O5.F_2.a;
    }
}
