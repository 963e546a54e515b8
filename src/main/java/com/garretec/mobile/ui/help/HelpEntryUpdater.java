/*
 * Holds every argument of one HelpContent.HelpTextLink call so that the link can be composed again
 * later with a new composer. The stored changed flags get bit 0 set and pass through L0_2.a; the
 * default flags pass through unchanged.
 */
package com.garretec.mobile.ui.help;

import O5.F_2;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import b0.L0_2;

import kotlin.jvm.functions.Function2;

public final class HelpEntryUpdater implements Function2 {
    public final Modifier.a_2 modifier;
    public final String path;
    public final int defaultFlags;
    public final long color;
    public final int changedFlags;
    public final HelpTopic topic;
    public final String source;

    public HelpEntryUpdater(String str, HelpTopic helpTopic, String s, Modifier.a_2 modifier_2, long j, int i, int i2) {
        this.source = str;
        this.topic = helpTopic;
        this.path = s;
        this.modifier = modifier_2;
        this.color = j;
        this.changedFlags = i;
        this.defaultFlags = i2;
    }

    // Restarts the help link composable with updated changed flags.
    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int changed = L0_2.a(this.changedFlags | 1);
        HelpContent.HelpTextLink(this.source, this.topic, this.path, this.modifier, this.color, composer, changed, this.defaultFlags);
        return F_2.a;
    }
}
