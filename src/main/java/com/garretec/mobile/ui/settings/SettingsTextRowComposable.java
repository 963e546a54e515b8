/*
 * Captures a text, three long color values and a font scale and, when invoked, renders them
 * through SamplePreviewText with the supplied Composer.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

import recompose.ChangedFlags;

public final class SettingsTextRowComposable implements Function2 {
    public final String text;
    public final long textColor;
    public final long backgroundColor;
    public final long outlineColor;
    public final float fontScale;
    /**
     * Unlike the other captured values this is folded into the flags rather than drawn: invoke ORs
     * in 1, so changed 6 becomes 7 before ChangedFlags.of.
     */
    public final int changed;

    public SettingsTextRowComposable(String text, long textColor, long backgroundColor, long outlineColor, float fontScale, int changed) {
        this.text = text;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.outlineColor = outlineColor;
        this.fontScale = fontScale;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        SubtitleSettingsComposablesKt.SamplePreviewText(this.text, this.textColor, this.backgroundColor, this.outlineColor, this.fontScale, (Composer) obj, ChangedFlags.of(this.changed | 1));
        return kotlin.Unit.INSTANCE;
    }
}
