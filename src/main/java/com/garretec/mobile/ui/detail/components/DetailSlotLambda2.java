/*
 * Two-variant composable callback: kind 0, from the palette constructor, draws
 * DetailScreenComponents.ColorFadeBackdrop; kind 1, from the z.n_2 constructor, calls i on that
 * provider with the stored number and object. The shared first, second and number fields change
 * meaning with kind.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import b0.L0_2;

import palette.ColorPalette;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DetailSlotLambda2 implements Function2 {
    // 0: color fade backdrop, otherwise: lazy layout item
    public final int kind;
    /**
     * ColorPalette for kind 0, the z.n_2 provider for kind 1; second is the Modifier or the object
     * passed to i.
     */
    public final Object first;
    public final Object second;
    /**
     * Flag base for kind 0 and first argument of i for kind 1.
     */
    public final int number;

    public DetailSlotLambda2(ColorPalette colorPalette, Modifier modifier, int i) {
        this.kind = 0;
        this.first = colorPalette;
        this.second = modifier;
        this.number = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                // The stored number gets bit 0 set before L0_2.a, so 0 becomes 1 and 3 stays 3.
                int iUpdateChangedFlags = L0_2.a(this.number | 1);
                DetailScreenComponents.ColorFadeBackdrop((ColorPalette) this.first, (Modifier) this.second, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            default:
                // Kind 1 takes its flags from the constant 1, leaving number for use as the first
                // argument of i.
                int iUpdateChangedFlags2 = L0_2.a(1);
                ((z.n_2) this.first).i(this.number, this.second, composer, iUpdateChangedFlags2);
                return Unit.INSTANCE;
        }
    }

    /**
     * Declared after invoke but sets kind 1, so invoke takes the default branch.
     */
    public DetailSlotLambda2(z.n_2 provider, int i, Object obj, int i2) {
        this.kind = 1;
        this.first = provider;
        this.number = i;
        this.second = obj;
    }
}
