/*
 * Click callback for an About entry: when invoked, it writes a debug log line under the
 * SettingsIcons tag with the entry's label and icon resource id, then runs the stored onSelected
 * callback and returns Unit.
 */
package com.garretec.mobile.ui.settings;

import android.util.Log;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class AboutEntryClickAction implements Function0 {
    public final String $label;
    public final int $iconRes;
    public final Function0 $onSelected;

    public AboutEntryClickAction(int iconRes, String label, Function0 onSelected) {
        this.$label = label;
        this.$iconRes = iconRes;
        this.$onSelected = onSelected;
    }

    @Override
    public final Object invoke() {
        String label = this.$label;
        int iconRes = this.$iconRes;
        Log.d("SettingsIcons", "About entry selected: " + label + ", icon=" + iconRes);

        // The log line is written before onSelected runs, so it appears even if the callback
        // throws.
        this.$onSelected.invoke();
        return Unit.INSTANCE;
    }
}
