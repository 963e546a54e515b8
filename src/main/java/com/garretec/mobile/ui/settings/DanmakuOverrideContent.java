/*
 * Content lambda for a live danmaku preview. It takes opacity, font size and speed from three
 * nullable override states; when an override holds null, it falls back to the saved
 * DanmakuSettings. The remaining display options come straight from the settings state, and all
 * ten values go to DanmakuLivePreview. This work runs only when composer.D, given the lowest
 * changed bit and whether the two low bits differ from 2, returns true; otherwise composer.x() is
 * called instead.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import com.garretec.mobile.ui.player.danmaku.DanmakuSettings;

import kotlin.jvm.functions.Function2;

import resultutils.UnitValue;

public final class DanmakuOverrideContent implements Function2 {
    /**
     * Each override state holds either a Number or null; null selects the matching value from
     * $settingsState.
     */
    public final MutableState $opacityOverride;
    /**
     * Must hold a DanmakuSettings, because every read below casts to it.
     */
    public final MutableState $settingsState;
    public final MutableState $fontSizeOverride;
    public final MutableState $speedOverride;

    public DanmakuOverrideContent(MutableState opacityOverride, MutableState settingsState, MutableState fontSizeOverride, MutableState speedOverride) {
        this.$opacityOverride = opacityOverride;
        this.$settingsState = settingsState;
        this.$fontSizeOverride = fontSizeOverride;
        this.$speedOverride = speedOverride;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Worked example: changed 2 passes bit 0 and false, while changed 3 passes bit 1 and true.
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            Object opacityVal = this.$opacityOverride.getValue();
            float opacity;
            float fallback;
            if (opacityVal != null) {
                // Any Number subtype is accepted, e.g. a Double 0.5 becomes 0.5f.
                opacity = ((Number) opacityVal).floatValue();
            } else {
                fallback = ((DanmakuSettings) this.$settingsState.getValue()).getOpacity();
                opacity = fallback;
            }

            float fontSize;
            Object fontSizeVal;
            float overrideValue;
            // The labelled block lets the fallback branch assign fontSize and leave early; both
            // paths leave fontSize set before it is used.
            resolveFontSize: {
                fontSizeVal = this.$fontSizeOverride.getValue();
                if (fontSizeVal != null) {
                    overrideValue = ((Number) fontSizeVal).floatValue();
                } else {
                    fallback = ((DanmakuSettings) this.$settingsState.getValue()).getFontSize();
                    fontSize = fallback;
                    break resolveFontSize;
                }

                fontSize = overrideValue;
            }

            Object speedVal;
            float speed;
            // Same pattern as for the font size; overrideValue is reused as scratch space for the
            // speed.
            resolveSpeed: {
                speedVal = this.$speedOverride.getValue();
                if (speedVal != null) {
                    overrideValue = ((Number) speedVal).floatValue();
                } else {
                    overrideValue = ((DanmakuSettings) this.$settingsState.getValue()).getSpeed();
                    speed = overrideValue;
                    break resolveSpeed;
                }

                speed = overrideValue;
            }

            // These options have no override, and each line reads $settingsState again, so every
            // value reflects the settings object held at the moment of that read.
            boolean showScroll = ((DanmakuSettings) this.$settingsState.getValue()).getShowScrollDanmaku();
            boolean showTop = ((DanmakuSettings) this.$settingsState.getValue()).getShowTopDanmaku();
            boolean showBottom = ((DanmakuSettings) this.$settingsState.getValue()).getShowBottomDanmaku();
            String displayArea = ((DanmakuSettings) this.$settingsState.getValue()).getDisplayArea();
            float displayAreaRatio = ((DanmakuSettings) this.$settingsState.getValue()).getDisplayAreaRatio();
            boolean avoidSubtitle = ((DanmakuSettings) this.$settingsState.getValue()).getAvoidSubtitleArea();
            float subtitleAreaRatio = ((DanmakuSettings) this.$settingsState.getValue()).getSubtitleAreaRatio();

            // The arguments are positional: opacity, font size, speed, the scroll, top and bottom
            // visibility flags, the area mode and its ratio, then the subtitle-avoid flag and its
            // ratio. Swapping any two floats would silently change the preview.
            DanmakuPreviewKt.DanmakuLivePreview(
                    opacity,
                    fontSize,
                    speed,
                    showScroll,
                    showTop,
                    showBottom,
                    displayArea,
                    displayAreaRatio,
                    avoidSubtitle,
                    subtitleAreaRatio,
                    composer,
                    0
            );
        } else {
            composer.x();
        }

        return UnitValue.instance;
    }
}
