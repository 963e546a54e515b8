/*
 * Renders one UnifiedMediaItem through SimilarComponents.MediaItemCard with a captured click
 * action and modifier, whenever invoked with a Composer.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import b0.L0_2;

import com.garretec.tv.data.model.UnifiedMediaItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PlayButtonLambda implements Function2 {
    public final UnifiedMediaItem item;
    public final Function0 onClick;
    public final Modifier modifier;
    public final int changed;

    public PlayButtonLambda(UnifiedMediaItem unifiedMediaItem, Function0 function0, Modifier modifier, int i) {
        this.item = unifiedMediaItem;
        this.onClick = function0;
        this.modifier = modifier;
        this.changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Bit 0 is ORed into the stored changed value before L0_2.a, so a stored 6 passes as 7.
        int iUpdateChangedFlags = L0_2.a(this.changed | 1);
        Function0 function0 = this.onClick;
        Modifier modifier = this.modifier;
        // Only MediaItemCard is called here; what a click does rests on the Function0 supplied at
        // construction.
        SimilarComponents.MediaItemCard(this.item, function0, modifier, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
