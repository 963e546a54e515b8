/*
 * Content lambda that previews a media badge. It passes the style currently held in the captured
 * state, the captured label and the style listener to MediaBadgeSettingsKt.MediaBadgePreview.
 * Rendering runs only when composer.D, given the lowest changed bit and whether the low two bits
 * differ from 2, returns true; otherwise composer.x() is called.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import appearance.StyleListener;
import appearance.StyleState;

import com.garretec.mobile.domain.mediabadge.MediaBadgeStyle;

import kotlin.jvm.functions.Function2;

import resultutils.UnitValue;

public final class MediaBadgeContent implements Function2 {
    public final String $label;
    public final StyleListener $listener;
    /**
     * Must hold a StyleState; it is read again on every invocation, so a newly stored style shows
     * up the next time this lambda runs.
     */
    public final MutableState $styleState;

    public MediaBadgeContent(StyleListener listener, MutableState styleState, String label) {
        this.$label = label;
        this.$listener = listener;
        this.$styleState = styleState;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            // this.styleState.value.style and label
            Object state_value = this.$styleState.getValue();
            // A value that is not a StyleState throws ClassCastException here.
            MediaBadgeStyle style = ((StyleState) state_value).getStyle();
            String label = this.$label;

            MediaBadgeSettingsKt.MediaBadgePreview(style, label, this.$listener, composer, 0);
        } else {
            composer.x();
        }

        return UnitValue.instance;
    }
}
