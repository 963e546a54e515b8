/*
 * Lays out a padded lazy list whose items come from a SliderRowListBuilder holding the current
 * value, the change callback and an extra callback. The stored builder is reused across passes
 * until the value or either callback is reported as changed.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SliderRowContent implements Function2 {
    public final float value;
    public final Function1 onValueChange;
    public final Function0 callback;

    public SliderRowContent(Function1 onValueChange, float value, Function0 callback) {
        this.value = value;
        this.onValueChange = onValueChange;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = (Integer) obj2;
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            Modifier.a_2 companion = Modifier.a_2.b;
            // The same 4 is used both for the modifier passed to z.d_2.a and for the content
            // padding.
            float padding = 4;
            Modifier modifier = androidx.compose.foundation.layout.H0_2.h(0.0F, padding, 1, companion);
            androidx.compose.foundation.layout.L0_2 contentPadding = androidx.compose.foundation.layout.H0_2.a(1, 0.0F, padding);
            float value = this.value;
            boolean valueChanged = composer.h(value);
            Function1 onValueChange = this.onValueChange;
            // The checks are joined with non-short-circuit |, so each of the three composer calls
            // runs on every pass, even after an earlier one reports a change; switching to ||
            // would skip the later calls.
            boolean listenerChanged = valueChanged | composer.M(onValueChange);
            Function0 callback = this.callback;
            boolean invalid = listenerChanged | composer.M(callback);
            Object content = composer.g();
            if (invalid || content == Composer.a_2.a) {
                content = new SliderRowListBuilder(onValueChange, value, callback);
                composer.F(content);
            }
            z.d_2.a(modifier, null, contentPadding, null, null, null, false, null, (Function1) content, composer, 390, 506);
        } else {
            // Reached when the check at the top fails, so no list builder is created or passed on
            // this pass.
            composer.x();
        }
        return O5.F_2.a;
    }
}
