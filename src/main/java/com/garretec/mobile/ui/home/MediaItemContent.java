/*
 * Adapts MediaCardKt.MediaCard to a Composer-and-int callback, holding one UnifiedMediaItem and
 * its click handler and drawing the card with them each time invoke runs.
 */
package com.garretec.mobile.ui.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.garretec.tv.data.model.UnifiedMediaItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MediaItemContent implements Function2 {
    public final /* synthetic */ UnifiedMediaItem item;
    public final /* synthetic */ Function0 onClick;

    public /* synthetic */ MediaItemContent(UnifiedMediaItem unifiedMediaItem, Function0 function0, int i) {
        this.item = unifiedMediaItem;
        this.onClick = function0;
    }

    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        MediaCardKt.MediaCard(this.item, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
