/*
 * Composable content that shows a back button. It passes the stored onBack callback and the shared
 * back icon content from SettingsComposableSingletons to a material3 call.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.Composer;

import core.UnitValue;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ButtonContentLambda implements Function2 {
    public final Function0 $onBack;

    public ButtonContentLambda(Function0 onBack) {
        this.$onBack = onBack;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        int intValue = ((Integer) p2).intValue();
        // composer.D receives the lowest bit of the int and whether its two low bits differ from
        // 2. When it returns false, only composer.x runs and no button is emitted.
        if (composer.D(intValue & 1, (intValue & 3) != 2)) {
            SettingsComposableSingletons.INSTANCE.getClass();
            Function2 icon = SettingsComposableSingletons.backIconContent();
            androidx.compose.material3.y1_2.a(this.$onBack, null, false, null, icon, composer, 196608, 30);
        } else {
            composer.x();
        }
        return UnitValue.value;
    }
}
