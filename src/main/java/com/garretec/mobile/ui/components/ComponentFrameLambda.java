/*
 * Binds the enabled flag, click callback, modifier and content so that a call with a Composer
 * renders CinematicRefreshKt.CinematicRefreshBox with them. Each call sets bit 0 of the captured
 * flags and passes them through L0_2.a, so repeated invocations forward the same value.
 */
package com.garretec.mobile.ui.components;

import O5.F_2;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import b0.L0_2;

import i0.h_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComponentFrameLambda implements Function2 {
    public final boolean enabled;
    public final Function0 onClick;
    public final Modifier modifier;
    public final h_2 content;
    public final int changed;

    public ComponentFrameLambda(boolean enabled, Function0 onClick, Modifier modifier, h_2 content, int changed) {
        this.enabled = enabled;
        this.onClick = onClick;
        this.modifier = modifier;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        // For example, changed 4 becomes 5 before L0_2.a, and an odd value such as 5 is unchanged.
        int updatedChanged = L0_2.a(changed | 1);
        h_2 content = this.content;
        CinematicRefreshKt.CinematicRefreshBox(this.enabled, onClick, this.modifier, content, composer,
                updatedChanged);
        return F_2.a;
    }
}
