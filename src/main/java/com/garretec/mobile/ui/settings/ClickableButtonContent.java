package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import resultutils.UnitValue;

/**
 * Draws a button that calls onClick, with the shared settings lambda as its content.
 */
public final class ClickableButtonContent implements Function2 {
    public final Function0 $onClick;

    public ClickableButtonContent(Function0 onClick) {
        this.$onClick = onClick;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Drawing happens only when D accepts the low two bits of changed; otherwise only x()
        // runs.
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            Function2 content = SettingsComposableSingletons2.INSTANCE.getSettingsLambda();
            androidx.compose.material3.y1_2.a(
                    this.$onClick,
                    null,
                    false,
                    null,
                    content,
                    composer,
                    196608,
                    30
            );
        } else {
            composer.x();
        }
        return UnitValue.instance;
    }
}
