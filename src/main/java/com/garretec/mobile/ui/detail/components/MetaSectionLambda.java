/*
 * Calls DetailPopularityKt.DetailPopularity with a captured RichDetailMeta and detail result,
 * using Modifier.Companion as the modifier.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import b0.L0_2;

import com.garretec.mobile.ui.detail.models.RichDetailMeta;
import com.garretec.tv.data.repository.SimklDetailResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MetaSectionLambda implements Function2 {
    public final SimklDetailResult detailResult;
    public final RichDetailMeta meta;

    public MetaSectionLambda(RichDetailMeta richDetailMeta, SimklDetailResult simklDetailResult, int i) {
        this.meta = richDetailMeta;
        this.detailResult = simklDetailResult;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The Integer argument is unboxed and dropped; flags come from L0_2.a(1).
        int iUpdateChangedFlags = L0_2.a(1);
        SimklDetailResult simklDetailResult = this.detailResult;
        // The modifier is fixed here, so layout cannot be changed through this lambda;
        // MetaInfoLambda is the variant that carries its own modifier.
        Modifier.Companion companion = Modifier.Companion;
        DetailPopularityKt.DetailPopularity(this.meta, simklDetailResult, companion, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
