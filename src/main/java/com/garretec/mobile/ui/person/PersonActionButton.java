/*
 * Composable lambda body that, on the branch where composer.D returns true, passes the held
 * onClick to y1_2.a. It also passes a modifier built from Modifier.a_2.b, the value 8 and
 * i0_2.c(0.3F, i0_2.b), plus icon content from PersonComposableSingletons.iconContent().
 */
package com.garretec.mobile.ui.person;

import androidx.compose.foundation.layout.H0_2;
import androidx.compose.material3.y1_2;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import t.q_2;

import v0.i0_2;

public final class PersonActionButton implements Function2 {
    public final Function0 onClick;

    public PersonActionButton(Function0 onClick) {
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        // The second argument is true unless the low two bits of changed equal 2. For example,
        // changed 2 passes 0 and false, while changed 3 passes 1 and true.
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            Modifier modifier = q_2.b(H0_2.f(Modifier.a_2.b, 8), i0_2.c(0.3F, i0_2.b), G.e_2.a);
            Function2 icon = PersonComposableSingletons.iconContent();
            // onClick goes through unchanged, so a click runs the Function0 given to the
            // constructor.
            y1_2.a(onClick, modifier, false, null, icon, composer, 196608, 28);
        } else {
            composer.x();
        }
        return Unit.INSTANCE;
    }
}
