/*
 * Renders MarkdownAssetScreen.showMarkdownAsset with the stored title, subtitle and click
 * callback, ignoring the incoming change value and passing b0.L0_2.a(1).
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TitledActionWrapper implements Function2 {
    public final String title;
    public final String subtitle;
    public final Function0 onClick;

    /**
     * The trailing changed argument is not stored.
     */
    public TitledActionWrapper(String title, String subtitle, Function0 onClick, int changed) {
        this.title = title;
        this.subtitle = subtitle;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        int changed = b0.L0_2.a(1);
        MarkdownAssetScreen.showMarkdownAsset(this.title, this.subtitle, this.onClick, composer, changed);
        return O5.F_2.a;
    }
}
