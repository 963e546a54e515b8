/*
 * Wraps LogoReveal.AnimatedLogo as a Compose content lambda. It stores the text, an int array,
 * three callbacks, a modifier and a changed value, and passes them in constructor order.
 */
package com.garretec.mobile.ui.player;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PlayerContentComposable2 implements Function2 {
    public final int[] values;
    public final int changed;
    public final Function0 onFirstAction;
    public final String text;
    public final Function0 onSecondAction;
    public final Modifier modifier;
    public final Function0 onThirdAction;

    public PlayerContentComposable2(String str, int[] iArr, Function0 function0, Function0 function02, Function0 function03, Modifier modifier, int i) {
        this.text = str;
        // Only the array reference is stored, so changes the caller makes to it later show up on
        // the next invoke.
        this.values = iArr;
        this.onFirstAction = function0;
        this.onSecondAction = function02;
        this.onThirdAction = function03;
        this.modifier = modifier;
        this.changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The stored changed value gets its lowest bit set before b0.L0_2.a; for example, 2
        // becomes 3.
        LogoReveal.AnimatedLogo(this.text, this.values, this.onFirstAction, this.onSecondAction, this.onThirdAction, this.modifier, composer, b0.L0_2.a(this.changed | 1));
        return Unit.INSTANCE;
    }
}
