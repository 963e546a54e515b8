/*
 * Composable content that shows the subtitle-settings title string, resolved from StringResources
 * on each pass, through androidx.compose.material3.z1_2.b together with U.U_2.a() and v0.i0_2.d.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

import resources.StringResources;

public final class SubtitleSettingsTitle implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = (Integer) obj2;
        PlayerComposableSingletons singletons = PlayerComposableSingletons.INSTANCE;
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            androidx.compose.material3.z1_2.b(U.U_2.a(), S0.e_2.b(composer, StringResources.subtitle_settings_title), null,
                    v0.i0_2.d, composer, 3072, 4);
        } else {
            // Taken when the check fails, so the title string is not resolved on that pass.
            composer.x();
        }
        return O5.F_2.a;
    }
}
