/*
 * Draws the custom AI timeout slider. It parses the view model's timeout text into a float, clamps
 * it, and passes it to SettingsComponents2.SliderItem together with a label formatter and a change
 * handler. Both the formatter and the handler are cached across passes. The slider is disabled
 * while the view model's isDisabled returns true.
 */
package com.garretec.mobile.ui.settings;

import android.content.res.Resources;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Composer$a_2$a;

import com.garretec.mobile.ui.settings.design.SettingsComponents2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TimeoutSliderContent implements Function2 {
    public final CustomAiViewModel settingsStore;
    public final Resources resources;

    public TimeoutSliderContent(CustomAiViewModel settingsStore, Resources resources) {
        this.settingsStore = settingsStore;
        this.resources = resources;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            String labelStr = S0.e_2.b(composer, R4.g_2.custom_ai_timeout_label);
            int icon = R4.c_2.settings_glyph_clock;
            CustomAiViewModel store = settingsStore;
            Float timeoutSeconds = kotlin.text.r_2.h(store.getTimeoutText());
            // Unparsable input falls back to 15 s; the value is kept within 5..30 s
            float timeoutValue = i6.l_2.c(timeoutSeconds != null ? timeoutSeconds.floatValue() : 15.0F, 5.0F, 30.0F);
            // Example: text "40" clamps to 30 and "2" to 5; the range given to the slider uses the
            // same bounds, 5 to 30.
            i6.d_2 range = new i6.d_2(5.0F, 30.0F);
            boolean enabled = !store.isDisabled();
            Resources res = this.resources;
            // The formatter is rebuilt only when resources is reported changed or the cached value
            // from composer.g equals Composer.a_2.a.
            boolean resChanged = composer.m(res);
            Object formatterObj = composer.g();
            Composer$a_2$a empty = Composer.a_2.a;
            if (resChanged || formatterObj == empty) {
                formatterObj = new TimeoutLabelFormatter(res);
                composer.F(formatterObj);
            }
            Function1 formatter = (Function1) formatterObj;
            // The handler follows the same rule, keyed on the view model instead of resources.
            boolean storeChanged = composer.m(store);
            Object handlerObj = composer.g();
            if (storeChanged || handlerObj == empty) {
                handlerObj = new SettingsSliderHandler(store);
                composer.F(handlerObj);
            }
            // SliderItem also receives 1.0 and 15.0 after the range, and null or false in its
            // other slots.
            SettingsComponents2.SliderItem(labelStr, timeoutValue, range, 1.0F, 15.0F, formatter, (Function1) handlerObj, null,
                    icon, null, false, enabled, null, composer, 27648, 0, 5760);
        } else {
            composer.x();
        }
        return O5.F_2.a;
    }
}
