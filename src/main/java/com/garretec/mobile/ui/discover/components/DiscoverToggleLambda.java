/*
 * Captures the state, an enabled flag, a click callback and a modifier, and replays MediaCard with
 * them when called with a Composer. The flag value is L0_2.a(1) every time, so the replay does not
 * depend on construction or on the int argument.
 */
package com.garretec.mobile.ui.discover.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import b0.L0_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import model.DiscoverUiModel;

public final class DiscoverToggleLambda implements Function2 {
    public final DiscoverUiModel $state;
    /**
     * Passed straight through as the second argument of MediaCard.
     */
    public final boolean $enabled;
    public final Function0 $onClick;
    public final Modifier.a_2 $modifier;

    // The changed flags passed in are not kept; the restart always uses fixed flags.
    public DiscoverToggleLambda(final DiscoverUiModel $state, final boolean $enabled, final Function0 $onClick, final Modifier.a_2 $modifier, final int $$changed) {
        super();
        this.$state = $state;
        this.$enabled = $enabled;
        this.$onClick = (Function0)$onClick;
        this.$modifier = $modifier;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Object invoke(final Object o, final Object o2) {
        final Composer composer = (Composer)o;
        // Unboxed and then dropped, so a null second argument still throws here before MediaCard
        // runs.
        final int intValue = (int)o2;
        final DiscoverUiModel $state = this.$state;
        final boolean $enabled = this.$enabled;
        final Function0 $onClick = this.$onClick;
        final Modifier.a_2 $modifier = this.$modifier;
        final int updateChangedFlags = L0_2.a(1);
        // The enabled flag sits between the state and the callback, matching the constructor
        // order.
        DiscoverComponents.MediaCard($state, $enabled, $onClick, $modifier, composer, updateChangedFlags);
        return O5.F_2.a;
    }
}
