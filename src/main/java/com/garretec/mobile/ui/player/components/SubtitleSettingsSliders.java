/*
 * Renders the subtitle font size and vertical position sliders as one composable lambda. Each
 * slider reads its current value from the SubtitleAppearanceSettings held in subtitleState, takes
 * its range from a static getter on that class, and gets two callbacks kept in the composer
 * between calls. The change callbacks write through the shared SubtitlePrefsStore under
 * "font_size" or "position" and then set the matching MutableState to null. The second callback of
 * each slider is created from that MutableState alone, and the sliders are laid out font size
 * first, then position.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Composer$a_2$a;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.appearance.SubtitlePrefsStore;

import com.garretec.mobile.ui.player.subtitle.SubtitleAppearanceSettings;
import com.garretec.mobile.ui.settings.design.PercentFormatter;
import com.garretec.mobile.ui.settings.design.SettingsComponents2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.ClosedFloatingPointRange;

import resources.StringResources;

public final class SubtitleSettingsSliders implements Function2 {
    public final MutableState fontSizeState;
    public final SubtitlePrefsStore settingsStore;
    public final State subtitleState;
    public final MutableState positionState;

    public SubtitleSettingsSliders(SubtitlePrefsStore subtitlePrefsStore, MutableState mutableState, MutableState mutableState2, State mutableState3) {
        this.settingsStore = subtitlePrefsStore;
        this.fontSizeState = mutableState;
        this.positionState = mutableState2;
        this.subtitleState = mutableState3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changedFlags = (Integer) obj2;
        // The body runs only when composer.D returns true; otherwise only composer.x() runs and
        // neither slider is produced.
        if (composer.D(changedFlags & 1, (changedFlags & 3) != 2)) {
            String fontSizeTitle = S0.e_2.b(composer, StringResources.subtitle_settings_font_size);
            B0.d_2 fontSizeIcon = V.b_2.a();
            State settingsState = subtitleState;
            float getFontScale = ((SubtitleAppearanceSettings) settingsState.getValue()).getFontScale();
            ClosedFloatingPointRange fontScaleRange = SubtitleAppearanceSettings.getFontScaleRange();
            PercentFormatter createDefaultMultiplier = SettingsComponents2.createDefaultMultiplier();
            SubtitlePrefsStore subtitlePrefsStore = settingsStore;
            boolean storeChanged = composer.m(subtitlePrefsStore);
            MutableState mutableState = fontSizeState;
            // The change callback captures both the store and the state, so both are checked and
            // the results ORed; a change in either replaces the callback.
            boolean fontSizeChanged = storeChanged | composer.M(mutableState);
            // Remembered callbacks are recreated only when their captured values change
            Object fontSizeCallback = composer.g();
            Composer$a_2$a empty = Composer.a_2.a;
            // On the first run composer.g() returns the Composer.a_2.a marker, so a fresh
            // FontSizeChangeHandler is made and passed to composer.F even when nothing has
            // changed.
            if (fontSizeChanged || fontSizeCallback == empty) {
                fontSizeCallback = new FontSizeChangeHandler(subtitlePrefsStore, mutableState);
                composer.F(fontSizeCallback);
            }
            Function1 onChange = (Function1) fontSizeCallback;
            // The finish callback captures only fontSizeState, so only that state is checked and
            // the store does not affect it.
            boolean fontSizeStateChanged = composer.M(mutableState);
            Object fontSizeFinished = composer.g();
            if (fontSizeStateChanged || fontSizeFinished == empty) {
                fontSizeFinished = new com.garretec.mobile.ui.navigation.ScrapeFolderDispatcher(1, mutableState);
                composer.F(fontSizeFinished);
            }
            // The values 0.05F and 1.0F here pair with 1.0F and 0.0F in the position slider below.
            // The formatters also differ: createDefaultMultiplier here, PercentFormatter(1.0F)
            // there.
            SettingsComponents2.LabeledSlider(fontSizeTitle, getFontScale, fontScaleRange, 0.05F, 1.0F, createDefaultMultiplier, onChange, null, null, fontSizeIcon, true,
                    false, (Function1) fontSizeFinished, composer, 28032, 6, 2432);
            String positionTitle = S0.e_2.b(composer, StringResources.subtitle_settings_position);
            // Icon vector is built once and cached
            B0.d_2 noteIcon = V.f_2.a;
            // The "Outlined.VerticalAlignTop" vector is built only while V.f_2.a is null and is
            // then reused by every later call in the process.
            if (noteIcon == null) {
                B0.d_2.a_2 builder = new B0.d_2.a_2("Outlined.VerticalAlignTop", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false,
                        96);
                int fillType = B0.n_2.a;
                v0.L0_2 fill = new v0.L0_2(v0.i0_2.b);
                B0.e_2 path = new B0.e_2();
                path.h(8.0F, 11.0F);
                path.e(3.0F);
                path.l(10.0F);
                path.e(2.0F);
                path.k(11.0F);
                path.e(3.0F);
                path.g(-4.0F, -4.0F);
                path.g(-4.0F, 4.0F);
                path.a();
                path.h(4.0F, 3.0F);
                path.l(2.0F);
                path.e(16.0F);
                path.k(3.0F);
                path.d(4.0F);
                path.a();
                B0.d_2.a_2.a(builder, path.a, 0, fill);
                noteIcon = builder.b();
                V.f_2.a = noteIcon;
            }
            // subtitleState is read again here rather than once at the top, so each slider takes
            // the value current at its own read.
            float getVerticalOffsetPercent = ((SubtitleAppearanceSettings) settingsState.getValue()).getVerticalOffsetPercent();
            ClosedFloatingPointRange offsetRange = SubtitleAppearanceSettings.getOffsetRange();
            PercentFormatter percentFormatter = new PercentFormatter(1.0F);
            boolean storeChanged2 = composer.m(subtitlePrefsStore);
            MutableState positionMutableState = positionState;
            // As with font size, the position change callback depends on both the store and
            // positionState. PositionOrMediaQueryAction in mode 0 makes it persist under
            // "position" and clear positionState.
            boolean positionChanged = storeChanged2 | composer.M(positionMutableState);
            Object positionCallback = composer.g();
            if (positionChanged || positionCallback == empty) {
                positionCallback = new PositionOrMediaQueryAction(0, subtitlePrefsStore, positionMutableState);
                composer.F(positionCallback);
            }
            Function1 onPositionChange = (Function1) positionCallback;
            boolean positionStateChanged = composer.M(positionMutableState);
            Object positionFinished = composer.g();
            // The position finish callback depends only on positionState and uses
            // AllMediaOrFloatLambda with mode 1.
            if (positionStateChanged || positionFinished == empty) {
                positionFinished = new com.garretec.mobile.ui.navigation.AllMediaOrFloatLambda(1, positionMutableState);
                composer.F(positionFinished);
            }
            SettingsComponents2.LabeledSlider(positionTitle, getVerticalOffsetPercent, offsetRange, 1.0F, 0.0F, percentFormatter, onPositionChange, null, null, noteIcon, true,
                    false, (Function1) positionFinished, composer, 28032, 6, 2432);
        } else {
            composer.x();
        }
        return Unit.INSTANCE;
    }
}
