/*
 * Recomposition lambda that calls PlexSourceScreens.TokenInputForm again with the captured label,
 * click callback and select callback.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import support.ChangedFlags;

public final class SourceSelectionContent implements Function2 {
    public final String $label;
    public final Function1 $onSelect;
    public final Function0 $onClick;

    public SourceSelectionContent(int i, String str, Function0 function0, Function1 function1) {
        this.$label = str;
        this.$onSelect = function1;
        this.$onClick = function0;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // TokenInputForm takes the flags and composer first, then the label, click callback and
        // select callback. OR-ing with 0 leaves ChangedFlags.update(1) unchanged.
        PlexSourceScreens.TokenInputForm(ChangedFlags.update(1) | 0, composer, this.$label, this.$onClick, this.$onSelect);
        return O5.F_2.a;
    }
}
