/*
 * Composable lambda that calls TrailerComponentsKt.TrailerFallback with a title, subtitle, URL and
 * Modifier.a_2 companion, all fixed at construction. It also passes the stored changed value with
 * bit 0 set.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import common.UnitValue;

import kotlin.jvm.functions.Function2;

import runtime.ChangedFlags;

public final class TitleLinkContent implements Function2 {
    public final String title;
    public final String subtitle;
    public final String url;
    /**
     * Typed as the Modifier.a_2 companion rather than Modifier, so only that value can be stored
     * here.
     */
    public final Modifier.a_2 modifier;
    public final int changed;

    public TitleLinkContent(String str, String str2, String str3, Modifier.a_2 companion, int i) {
        this.title = str;
        this.subtitle = str2;
        this.url = str3;
        this.modifier = companion;
        this.changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        String str = this.title;
        String str2 = this.subtitle;
        String str3 = this.url;
        Modifier.a_2 companion = this.modifier;
        // A stored changed of 0 reaches ChangedFlags.update as 1.
        TrailerComponentsKt.TrailerFallback(str, str2, str3, companion, (Composer) obj, ChangedFlags.update(this.changed | 1));
        return UnitValue.INSTANCE;
    }
}
