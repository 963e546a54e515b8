/*
 * Recomposition lambda that calls PlexSourceScreens.PlexAuthIntro again with the captured label
 * and the primary and secondary click callbacks.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import support.ChangedFlags;

public final class SourceRowContent implements Function2 {
    public final String $label;
    public final Function0 $onPrimaryClick;
    public final Function0 $onSecondaryClick;

    public SourceRowContent(String str, Function0 function0, Function0 function02, int i) {
        this.$label = str;
        this.$onPrimaryClick = function0;
        this.$onSecondaryClick = function02;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The callbacks keep their constructor order, and the flags are always
        // ChangedFlags.update(1).
        PlexSourceScreens.PlexAuthIntro(this.$label, this.$onPrimaryClick, this.$onSecondaryClick, composer, ChangedFlags.update(1));
        return O5.F_2.a;
    }
}
