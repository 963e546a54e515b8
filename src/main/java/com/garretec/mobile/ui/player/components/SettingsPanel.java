/*
 * Wraps its six captured values into an EnhancementPanelContent, passes that through i0.i_2.c with
 * key 313075300, and hands the result to p5_2.a as its content lambda. The values go into
 * EnhancementPanelContent in the same order as this constructor takes them. Compared with
 * AudioTrackPanel, the modifier is W0_2.s over W0_2.q with 280, instead of 320 followed by a 0.85F
 * step.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.material3.p5_2;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Settings panel that hosts {@link EnhancementPanelContent}.
 */
public final class SettingsPanel implements Function2 {

    public final boolean visible;
    public final Function0 onDismiss;
    public final boolean enabled;
    public final float alpha;
    public final Function1 onSelect;
    public final Function0 onClose;

    public SettingsPanel(boolean visible, Function0 onDismiss, boolean enabled, float alpha, Function1 onSelect, Function0 onClose) {
        this.visible = visible;
        this.onDismiss = onDismiss;
        this.enabled = enabled;
        this.alpha = alpha;
        this.onSelect = onSelect;
        this.onClose = onClose;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        int intValue = (Integer) p2;
        // Trace: intValue = 2 makes (2 & 3) != 2 false, so the else branch calls composer.x() and
        // p5_2.a is skipped; values 0, 1 and 3 take the first branch.
        if (composer.D(intValue & 1, (intValue & 3) != 2)) {
            // The same pair of values is passed to a new EnhancementPanelContent on each pass
            // through this branch. The corner value 16 and the color literal are shared with
            // AudioTrackPanel.
            p5_2.a(androidx.compose.foundation.layout.W0_2.s(androidx.compose.foundation.layout.W0_2.q(Modifier.a_2.b, 280)), G.e_2.b(16), v0.k0_2.c(3860272919L), 0L, 8, 0.0F, null, (Function2) i0.i_2.c(313075300, new EnhancementPanelContent(SettingsPanel.this.visible, SettingsPanel.this.onDismiss, SettingsPanel.this.enabled, SettingsPanel.this.alpha, SettingsPanel.this.onSelect, SettingsPanel.this.onClose), composer), composer, 12607878, 104);
        } else {
            composer.x();
        }
        return O5.F_2.a;
    }
}
