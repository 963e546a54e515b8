/*
 * Adapts HomeHeroKtKt.HeroCarousel to a Composer-and-int callback by holding the carousel's items,
 * its click handler and three composable slots, and passing them again on each invoke.
 */
package com.garretec.mobile.ui.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class GridContent implements Function2 {
    public final /* synthetic */ List items;
    public final /* synthetic */ Function1 onItemClick;
    public final /* synthetic */ Function2 header;
    public final /* synthetic */ Function2 footer;
    public final /* synthetic */ Function2 empty;

    /**
     * Only the five content arguments are stored; the trailing int plays no part in invoke.
     */
    public /* synthetic */ GridContent(List items, Function1 onItemClick, Function2 header, Function2 footer, Function2 empty, int i) {
        this.items = items;
        this.onItemClick = onItemClick;
        this.header = header;
        this.footer = footer;
        this.empty = empty;
    }

    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        HomeHeroKtKt.HeroCarousel(this.items, this.onItemClick, this.header, this.footer, this.empty, composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
