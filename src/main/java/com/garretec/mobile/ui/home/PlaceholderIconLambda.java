/*
 * Composable content that takes an icon from U.i_2.a() and passes it to a material3 call, or skips
 * its group when the composer check on the changed bits fails.
 */
package com.garretec.mobile.ui.home;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PlaceholderIconLambda implements Function2 {
    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        int changed = (Integer) changedObj;
        com.garretec.mobile.ui.home.DiscoverSpacer spacer = com.garretec.mobile.ui.home.DiscoverSpacer.INSTANCE;
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            // Unlike the delete icon, no null check or caching happens here; whatever the call
            // returns is passed straight on.
            B0.d_2 icon = U.i_2.a();
            androidx.compose.material3.z1_2.b(icon, null, null, 0L, composer, 48, 12);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
