/*
 * Draws DetailPopularityKt.DetailPopularity with a captured RichDetailMeta, detail result and
 * caller-supplied modifier, adding the Composer given to invoke.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import b0.L0_2;

import com.garretec.mobile.ui.detail.models.RichDetailMeta;
import com.garretec.tv.data.repository.SimklDetailResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MetaInfoLambda implements Function2 {
    public final SimklDetailResult detailResult;
    public final Modifier modifier;
    public final RichDetailMeta meta;

    /**
     * Meta first, then detail result, then modifier, matching the order DetailPopularity takes
     * them.
     */
    public MetaInfoLambda(RichDetailMeta richDetailMeta, SimklDetailResult simklDetailResult, Modifier modifier, int i) {
        this.meta = richDetailMeta;
        this.detailResult = simklDetailResult;
        this.modifier = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Flags are L0_2.a(1) on every call; MetaSectionLambda makes the same call but with
        // Modifier.Companion in place of a stored modifier.
        int iUpdateChangedFlags = L0_2.a(1);
        SimklDetailResult simklDetailResult = this.detailResult;
        Modifier modifier = this.modifier;
        DetailPopularityKt.DetailPopularity(this.meta, simklDetailResult, modifier, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
