/*
 * Click callback for one settings entry. It logs the entry's label and icon resource id under the
 * SettingsIcons tag, then runs the wrapped onClick.
 */
package com.garretec.mobile.ui.settings;

import android.util.Log;

import kotlin.jvm.functions.Function0;

public final class SettingsEntryClick implements Function0 {
    public final String label;
    public final int iconRes;
    public final Function0 onClick;

    public SettingsEntryClick(int iconRes, String label, Function0 onClick) {
        this.label = label;
        this.iconRes = iconRes;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke() {
        // The log call comes first, so the entry is logged even if onClick throws.
        Log.d("SettingsIcons", "Settings entry selected: " + this.label + ", icon=" + this.iconRes);
        this.onClick.invoke();
        return kotlin.Unit.INSTANCE;
    }
}
