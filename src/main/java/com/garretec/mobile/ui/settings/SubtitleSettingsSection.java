/*
 * Composable body of the subtitle settings section, drawing two LabeledSlider rows, font scale and
 * vertical offset. Each row takes its current value and allowed range from the
 * SubtitleAppearanceSettings held in settingsState. Its change and reset callbacks are cached
 * through the composer's remembered values and rebuilt only when the composer's m or M calls on
 * their captured objects return true or the slot holds the empty marker. Change handlers write
 * through the shared OptionBuilder and then set the row's own MutableState to null.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import com.garretec.mobile.ui.player.subtitle.SubtitleAppearanceSettings;
import com.garretec.mobile.ui.settings.design.PercentFormatter;
import com.garretec.mobile.ui.settings.design.SettingsComponents2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.ClosedFloatingPointRange;

import handlers.ResetPositionHandler;
import options.OptionBuilder;
import recompose.ResetFontSizeHandler;
import app.resources.DrawableRes2;
import res.StringIds;
import strings.StringResolver;

public final class SubtitleSettingsSection implements Function2 {
    public final OptionBuilder optionBuilder;
    public final MutableState fontSizeState;
    public final MutableState positionState;
    public final MutableState settingsState;

    public SubtitleSettingsSection(OptionBuilder builder, MutableState fontSizeState, MutableState positionState, MutableState settingsState) {
        this.optionBuilder = builder;
        this.fontSizeState = fontSizeState;
        this.positionState = positionState;
        this.settingsState = settingsState;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Integer) obj2).intValue();
        // Runs the body unless the composer is allowed to skip this group
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            String string = StringResolver.getString(composer, StringIds.subtitle_settings_font_size);
            int fontSizeIcon = DrawableRes2.settings_glyph_text;
            MutableState settings = this.settingsState;
            float fontScale = ((SubtitleAppearanceSettings) settings.getValue()).getFontScale();
            SubtitleAppearanceSettings.Companion.getClass();
            // The range is read from a static getter and is passed to the slider unchanged.
            ClosedFloatingPointRange fontScaleRange = SubtitleAppearanceSettings.getFontScaleRange();
            PercentFormatter createDefaultMultiplier = SettingsComponents2.createDefaultMultiplier();
            OptionBuilder optionBuilder = this.optionBuilder;
            // The change handler captures both the builder and fontSizeState, so both are checked;
            // the non-short-circuit | evaluates both calls on every composition.
            boolean builderChanged = composer.m(optionBuilder);
            MutableState fontSize = this.fontSizeState;
            boolean fontSizeInvalid = builderChanged | composer.M(fontSize);
            // Remembered values are positional in Compose, so the font change, font reset,
            // position change and position reset reads must keep this order.
            Object fontSizeChange = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            // A new handler is created on the first composition, when the slot is empty, or when
            // the check above is true; otherwise the cached instance is reused, so the slider
            // keeps receiving the same callback object.
            if (fontSizeInvalid || fontSizeChange == empty) {
                fontSizeChange = new FontSizeChangeHandler(optionBuilder, fontSize);
                composer.updateRememberedValue(fontSizeChange);
            }
            Function1 function1 = (Function1) fontSizeChange;
            Integer num = fontSizeIcon;
            boolean fontSizeChanged = composer.M(fontSize);
            Object fontSizeReset = composer.rememberedValue();
            if (fontSizeChanged || fontSizeReset == empty) {
                // The reset callback captures only fontSizeState, so only that is checked for it;
                // the builder plays no part.
                fontSizeReset = new ResetFontSizeHandler(2, fontSize);
                composer.updateRememberedValue(fontSizeReset);
            }
            SettingsComponents2.LabeledSlider(string, fontScale, fontScaleRange, 0.05f, 1.0f, createDefaultMultiplier, function1, null, num, null, false, false, (Function1) fontSizeReset, composer, 28032, 0, 3712);
            String string2 = StringResolver.getString(composer, StringIds.subtitle_settings_position);
            int positionIcon = DrawableRes2.settings_glyph_raise;
            float verticalOffsetPercent = ((SubtitleAppearanceSettings) settings.getValue()).getVerticalOffsetPercent();
            ClosedFloatingPointRange offsetRange = SubtitleAppearanceSettings.getOffsetRange();
            // Position values go through a PercentFormatter built with 1.0f, while the font row
            // uses SettingsComponents2's default formatter.
            PercentFormatter percentFormatter = new PercentFormatter(1.0f);
            boolean builderChanged2 = composer.m(optionBuilder);
            MutableState position = this.positionState;
            boolean positionInvalid = builderChanged2 | composer.M(position);
            Object positionChange = composer.rememberedValue();
            if (positionInvalid || positionChange == empty) {
                positionChange = new PositionChangeHandler(optionBuilder, position);
                composer.updateRememberedValue(positionChange);
            }
            Function1 function12 = (Function1) positionChange;
            Integer num2 = positionIcon;
            boolean positionChanged = composer.M(position);
            Object positionReset = composer.rememberedValue();
            // Same pattern as the font reset, rebuilt only on the positionState check or an empty
            // slot.
            if (positionChanged || positionReset == empty) {
                positionReset = new ResetPositionHandler(1, position);
                composer.updateRememberedValue(positionReset);
            }
            SettingsComponents2.LabeledSlider(string2, verticalOffsetPercent, offsetRange, 1.0f, 0.0f, percentFormatter, function12, null, num2, null, false, false, (Function1) positionReset, composer, 28032, 0, 3712);
        } else {
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
