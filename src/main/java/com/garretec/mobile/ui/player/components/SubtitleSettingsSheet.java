/*
 * Composable content that passes to p5_2.a a modifier built from Modifier.a_2.b with 320 and 0.85,
 * G.e_2.b(16), a fixed long value, and content made from an AvoidSubtitleSection built from the
 * stored state and onChange.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.material3.p5_2;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.garretec.mobile.ui.detail.components.AvoidSubtitleSection;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import episode.VideoQualityState;

public final class SubtitleSettingsSheet implements Function2 {
    public final VideoQualityState state;
    public final Function1 onChange;

    public SubtitleSettingsSheet(VideoQualityState state, Function1 onChange) {
        this.state = state;
        this.onChange = onChange;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = (Integer) obj2;
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            // A new AvoidSubtitleSection is created on every pass that gets past the check and is
            // wrapped by i0.i_2.c with a fixed int, so it always carries the current state and
            // onChange fields.
            p5_2.a(androidx.compose.foundation.layout.W0_2.c(androidx.compose.foundation.layout.W0_2.q(Modifier.a_2.b,
                    320), 0.85F), G.e_2.b(16), v0.k0_2.c(3860272919L), 0L, 8, 0.0F, null,
                    (Function2) i0.i_2.c(2003134808, new AvoidSubtitleSection(state, onChange), composer),
                    composer, 12607872, 104);
        } else {
            // Taken when the check fails; no section object is created on that pass.
            composer.x();
        }
        return O5.F_2.a;
    }
}
