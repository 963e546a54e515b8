/*
 * Composable content that calls androidx.compose.material3.f0_2.c with a SetFalseAction over the
 * captured MutableState. ComposableSingletons.getRowQuaternaryContent() is its content.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class OpenDialogButton implements Function2 {
    public final MutableState state;

    public OpenDialogButton(MutableState mutableState) {
        this.state = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // Same gate as the other bodies: changed = 2 skips to composer.x(), while changed = 3
        // enters.
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            MutableState mutableState = this.state;
            Object remembered = composer.g();
            // Only a composer.g() result equal to Composer.a_2.a leads to a new SetFalseAction.
            // The state is never passed to a change check, so the handler keeps the state it was
            // first built with.
            if (remembered == Composer.a_2.a) {
                remembered = new SetFalseAction(mutableState);
                composer.F(remembered);
            }
            Function0 function0 = (Function0) remembered;
            ComposableSingletons.INSTANCE.getClass();
            // 805306374 and 510 are the same fixed flags DialogTrigger passes.
            androidx.compose.material3.f0_2.c(function0, null, false, null, null, null, ComposableSingletons.getRowQuaternaryContent(), composer, 805306374, 510);
        } else {
            composer.x();
        }
        return kotlin.Unit.INSTANCE;
    }
}
