/*
 * Composable lambda that holds the arguments of one SourceTypeComponentsKt.SourceTypeItem call and
 * replays them with the given composer. The caller's changed bits are stored and passed on with
 * bit 1 set, while defaultFlags is passed through unchanged.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import runtime.ChangedFlags;

public final class ListItemContent implements Function2 {

    public final String title;
    public final Integer icon;
    public final Modifier modifier;
    public final int changed, defaultFlags;
    public final String description;
    public final Function0 onClick;

    public ListItemContent(String str, Integer num, String str2, Modifier modifier, Function0 function0, int i, int i2) {
        this.title = str;
        this.icon = num;
        this.description = str2;
        this.modifier = modifier;
        this.onClick = function0;
        this.changed = i;
        this.defaultFlags = i2;
    }
    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        ((Number) p1).intValue();
        // For example, changed 4 gives updateChangedFlags(5), and changed 5 stays 5 because the
        // lowest bit is already set.
        SourceTypeComponentsKt.SourceTypeItem(this.title, icon, description, modifier, onClick, composer, ChangedFlags.updateChangedFlags(this.changed | 1), defaultFlags);
        return Unit.INSTANCE;
    }
}
