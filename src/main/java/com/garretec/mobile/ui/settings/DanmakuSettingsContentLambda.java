/*
 * Composable content that draws three labeled sliders, for danmaku opacity, font size and speed,
 * each fed from the current DanmakuSettings value. Every slider gets two callbacks: a change
 * callback built around the view model, and a preview callback that only writes the float into its
 * own MutableState. Each callback is cached through the composer. A value read with composer.g is
 * reused unless it equals Composer.a_2.a. Change callbacks are also rebuilt when composer.m
 * returns true for the view model. Any newly built callback is stored with composer.F.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import com.garretec.mobile.ui.detail.components.SwitchableLambda;
import com.garretec.mobile.ui.player.danmaku.DanmakuSettings;
import com.garretec.mobile.ui.settings.design.PercentFormatter;
import com.garretec.mobile.ui.settings.design.SettingsComponents2;

import core.UnitValue;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import ranges.FloatRange;

import res.Drawables;
import res.Strings;

import resources.StringResolver;

public final class DanmakuSettingsContentLambda implements Function2 {
    public final MutableState $fontSize$delegate;
    public final MutableState $opacity$delegate;
    public final MutableState $settings$delegate;
    public final MutableState $speed$delegate;
    public final DanmakuSettingsViewModel viewModel;

    public DanmakuSettingsContentLambda(DanmakuSettingsViewModel danmakuSettingsViewModel, MutableState settings, MutableState opacity, MutableState fontSize, MutableState speed) {
        this.viewModel = danmakuSettingsViewModel;
        this.$settings$delegate = settings;
        this.$opacity$delegate = opacity;
        this.$fontSize$delegate = fontSize;
        this.$speed$delegate = speed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        int intValue = ((Integer) p2).intValue();
        // The sliders are drawn only when composer.D, given the low bit of the int and whether its
        // two low bits differ from 2, returns true; otherwise only composer.x runs.
        if (composer.D(intValue & 1, (intValue & 3) != 2)) {
            int opacityLabelId = Strings.danmaku_opacity_label;
            String opacityLabel = StringResolver.resolve(composer, opacityLabelId);
            int opacityIconId = Drawables.settings_glyph_drop;
            float opacity = ((DanmakuSettings) this.$settings$delegate.getValue()).getOpacity();
            // Opacity uses the range 0.3 to 1.0 and a percent formatter; 0.05 and 1.0 follow as
            // further slider arguments.
            FloatRange opacityRange = new FloatRange(0.3f, 1.0f);
            PercentFormatter percentFormatter = SettingsComponents2.getFormatPercent();
            DanmakuSettingsViewModel danmakuSettingsViewModel = this.viewModel;
            boolean opacityViewModelChanged = composer.m(danmakuSettingsViewModel);
            Object opacityAction = composer.g();
            Object composerEmpty = Composer.a_2.a;
            // The cached opacity callback is replaced when composer.m returns true for the view
            // model, or when nothing has been stored yet, which shows up as the read equalling
            // composer Empty.
            if (opacityViewModelChanged || opacityAction == composerEmpty) {
                // Unlike font size and speed, the opacity change callback is a SwitchableLambda of
                // kind 1 rather than a dedicated action class.
                opacityAction = new SwitchableLambda(1, danmakuSettingsViewModel, this.$opacity$delegate);
                composer.F(opacityAction);
            }
            Function1 onOpacityChange = (Function1) opacityAction;
            Integer opacityIcon = opacityIconId;
            Object opacityPreview = composer.g();
            // Preview callbacks depend only on their state, so they are built once and are not
            // rebuilt when the view model changes.
            if (opacityPreview == composerEmpty) {
                // FloatStateSetter stores each previewed float into the opacity state without
                // touching the view model.
                opacityPreview = new FloatStateSetter(this.$opacity$delegate);
                composer.F(opacityPreview);
            }
            Function1 onOpacityPreview = (Function1) opacityPreview;
            SettingsComponents2.LabeledSlider(opacityLabel, opacity, opacityRange, 0.05f, 1.0f, percentFormatter, onOpacityChange, null, opacityIcon, null, false, false, onOpacityPreview, composer, 27648, 384, 3712);
            int fontSizeLabelId = Strings.danmaku_font_size;
            String fontSizeLabel = StringResolver.resolve(composer, fontSizeLabelId);
            int fontSizeIconId = Drawables.settings_glyph_text;
            float fontSize = ((DanmakuSettings) this.$settings$delegate.getValue()).getFontSize();
            // Font size spans 0.5 to 2.0 and is shown through the multiplier formatter.
            FloatRange fontSizeRange = new FloatRange(0.5f, 2.0f);
            Function1<Float, String> fontSizeFormatter = SettingsComponents2.getFormatMultiplier();
            DanmakuSettingsViewModel fontSizeViewModel = this.viewModel;
            boolean fontSizeViewModelChanged = composer.m(fontSizeViewModel);
            Object fontSizeAction = composer.g();
            if (fontSizeViewModelChanged || fontSizeAction == composerEmpty) {
                // FontSizeChangeAction sends the value to updateFontSize and then sets this font
                // size state to null, clearing what the preview setter wrote.
                fontSizeAction = new FontSizeChangeAction(fontSizeViewModel, this.$fontSize$delegate);
                composer.F(fontSizeAction);
            }
            Function1 onFontSizeChange = (Function1) fontSizeAction;
            Integer fontSizeIcon = fontSizeIconId;
            Object fontSizePreview = composer.g();
            if (fontSizePreview == composerEmpty) {
                // DispatchFunction1 with kind 0 writes the float into the font size state, as the
                // other two preview setters do for their states.
                fontSizePreview = new DispatchFunction1(0, this.$fontSize$delegate);
                composer.F(fontSizePreview);
            }
            Function1 onFontSizePreview = (Function1) fontSizePreview;
            SettingsComponents2.LabeledSlider(fontSizeLabel, fontSize, fontSizeRange, 0.1f, 1.0f, fontSizeFormatter, onFontSizeChange, null, fontSizeIcon, null, false, false, onFontSizePreview, composer, 224256, 384, 3712);
            int speedLabelId = Strings.danmaku_speed;
            String speedLabel = StringResolver.resolve(composer, speedLabelId);
            int speedIconId = Drawables.settings_glyph_speed;
            float speed = ((DanmakuSettings) this.$settings$delegate.getValue()).getSpeed();
            // Speed uses the same 0.5 to 2.0 range and multiplier formatter as font size.
            FloatRange speedRange = new FloatRange(0.5f, 2.0f);
            Function1<Float, String> speedFormatter = SettingsComponents2.getFormatMultiplier();
            DanmakuSettingsViewModel speedViewModel = this.viewModel;
            boolean speedViewModelChanged = composer.m(speedViewModel);
            Object speedAction = composer.g();
            if (speedViewModelChanged || speedAction == composerEmpty) {
                // SpeedChangeAction forwards the value to updateSpeed and then clears the speed
                // state to null.
                speedAction = new SpeedChangeAction(speedViewModel, this.$speed$delegate);
                composer.F(speedAction);
            }
            Function1 onSpeedChange = (Function1) speedAction;
            Integer speedIcon = speedIconId;
            Object speedPreview = composer.g();
            if (speedPreview == composerEmpty) {
                // SpeedStateSetter stores the previewed float in the speed state.
                speedPreview = new SpeedStateSetter(this.$speed$delegate);
                composer.F(speedPreview);
            }
            Function1 onSpeedPreview = (Function1) speedPreview;
            SettingsComponents2.LabeledSlider(speedLabel, speed, speedRange, 0.1f, 1.0f, speedFormatter, onSpeedChange, null, speedIcon, null, false, false, onSpeedPreview, composer, 224256, 384, 3712);
        } else {
            composer.x();
        }
        return UnitValue.value;
    }
}
