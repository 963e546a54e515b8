/*
 * Composable body with two constructors that fill the same three slots differently. Mode 0 takes a
 * UnifiedMediaItem, a click callback and a Modifier, and draws
 * RecommendationCards.RecommendationCard. Mode 1 takes two strings and a callback, and draws
 * PlayerScreenKt.FeatureBlockedNotice. The field names fit neither case exactly, so read each slot
 * by the constructor that filled it.
 */
package com.garretec.mobile.ui.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.garretec.mobile.ui.player.PlayerScreenKt;
import com.garretec.tv.data.model.UnifiedMediaItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MediaCardContent implements Function2 {
    public final int mode;
    public final Object item;
    public final Function0 onClick;
    public final Object title;

    public /* synthetic */ MediaCardContent(UnifiedMediaItem unifiedMediaItem, Function0 function0, Modifier modifier, int i) {
        this.mode = 0;
        this.item = unifiedMediaItem;
        this.onClick = function0;
        // In this mode the title slot holds the card's Modifier.
        this.title = modifier;
    }

    public /* synthetic */ MediaCardContent(String str, String str2, Function0 function0, int i) {
        this.mode = 1;
        this.item = str;
        // Here item holds the first string and title the second, matching FeatureBlockedNotice's
        // first two parameters.
        this.title = str2;
        this.onClick = function0;
    }

    public final Object invoke(Object obj, Object obj2) {
        int i = this.mode;
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        switch (i) {
            case 0:
                RecommendationCards.RecommendationCard((UnifiedMediaItem) this.item, (Function0<Unit>) this.onClick, (Modifier) this.title, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            default:
                PlayerScreenKt.FeatureBlockedNotice((String) this.item, (String) this.title, (Function0<Unit>) this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }
}
