/*
 * Captures a title, a list and a dismiss callback and passes them in that order, with the
 * Composer, to DetailInfoSections.TitlesSheet. The flag word is fixed at updateChangedFlags(385)
 * whatever int arrives, so callers cannot vary it through invoke.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;

import lang.Unit;
import runtime.ChangedFlags;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TextListContent implements Function2 {
    public final String title;

    public final List items;

    public final Function0 onDismiss;

    /**
     * The list is stored by reference, not copied, so changes made to it later are seen by
     * TitlesSheet.
     */
    public TextListContent(String title, List list, Function0 function0, int i) {
        this.title = title;
        this.items = list;
        this.onDismiss = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int updateChangedFlags = ChangedFlags.updateChangedFlags(385);
        List items = this.items;
        Function0 onDismiss = this.onDismiss;
        DetailInfoSections.TitlesSheet(this.title, items, onDismiss, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
