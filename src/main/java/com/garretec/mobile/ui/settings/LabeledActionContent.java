/*
 * Content lambda that renders a labeled action row. It forwards the captured primary text,
 * secondary text, action label and action callback to SettingsComposablesKt.LabeledActionRow,
 * along with the invoking Composer.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.Composer;

import composeflags.ChangedFlags;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import resultutils.UnitValue;

public final class LabeledActionContent implements Function2 {
    public final int $changedFlags;
    public final String $primaryText;
    public final String $secondaryText;
    public final String $actionText;
    public final Function0 $onAction;

    /**
     * The three strings are stored by position, so swapping primary and secondary at the call site
     * would swap what the row shows.
     */
    public LabeledActionContent(String primary, String secondary, String action, Function0 onAction, int changedFlags) {
        this.$primaryText = primary;
        this.$secondaryText = secondary;
        this.$actionText = action;
        this.$onAction = onAction;
        this.$changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer)composerArg;
        ((Number)changedArg).intValue();
        // Bit 0 of the captured flags is forced on before conversion, e.g. 6 becomes 7.
        int flags = ChangedFlags.updateChangedFlags(this.$changedFlags | 1);
        String actionText = this.$actionText;
        Function0 onAction = this.$onAction;
        SettingsComposablesKt.LabeledActionRow(this.$primaryText, $secondaryText, actionText, onAction, composer, flags);
        return UnitValue.instance;
    }
}
