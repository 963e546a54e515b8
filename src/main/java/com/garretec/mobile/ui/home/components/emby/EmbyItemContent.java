/*
 * Holds a LoadFailure, a click callback and the caller's change flags, and re-invokes
 * EmbySectionComponents.RenderStateContent with them when called with a composer.
 */
package com.garretec.mobile.ui.home.components.emby;

import androidx.compose.runtime.Composer;

import b0.L0_2;

import emby.category.LoadFailure;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class EmbyItemContent implements Function2 {
    public final LoadFailure $item;
    public final Function0 $onClick;
    public final int $$changed;

    public EmbyItemContent(LoadFailure loadFailure, Function0 onClick, int changed) {
        this.$item = loadFailure;
        this.$onClick = onClick;
        this.$$changed = changed;
    }

    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        ((Number) p1).intValue();
        // OR-ing with 1 sets the lowest bit before L0_2.a. For example, a stored value of 6
        // becomes 7, and a value of 7 stays 7.
        EmbySectionComponents.RenderStateContent(this.$item, this.$onClick, composer, L0_2.a(this.$$changed | 1));
        return O5.F_2.a;
    }
}
