/*
 * Captures a section list, a click callback and three content slots, and on invoke calls
 * HomeHeroKtKt.HeroCarousel again with them and the Composer.
 */
package com.garretec.mobile.ui.home;

import androidx.compose.runtime.Composer;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SectionListLambda implements Function2 {
    public final List sectionItems;
    public final Function1 onSectionClick;
    public final Function2 headerContent;
    public final Function2 rowContent;
    public final Function2 emptyContent;

    public SectionListLambda(List sectionItems, Function1 onSectionClick, Function2 headerContent, Function2 rowContent, Function2 emptyContent, int mask) {
        this.sectionItems = sectionItems;
        this.onSectionClick = onSectionClick;
        this.headerContent = headerContent;
        this.rowContent = rowContent;
        this.emptyContent = emptyContent;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        ((Integer) changedObj).getClass();
        // The incoming changed value is only cast-checked and then dropped; HeroCarousel receives
        // updateChangedFlags(1).
        int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
        Function2 rowContent = this.rowContent;
        Function2 emptyContent = this.emptyContent;
        // Slots keep their capture order, headerContent, rowContent, then emptyContent; all three
        // are Function2, so a swap would compile silently.
        com.garretec.mobile.ui.home.HomeHeroKtKt.HeroCarousel(this.sectionItems, onSectionClick, this.headerContent, rowContent, emptyContent, composer, changed);
        return Unit.INSTANCE;
    }
}
