/*
 * Composable lambda that forwards the stored dismiss and select callbacks to
 * SourceTypeComponentsKt.SourceTypeDialog. The int flags passed to invoke are read and ignored,
 * and the changed flags passed on are always updateChangedFlags(1).
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import runtime.ChangedFlags;

public final class ItemListContent implements Function2 {

    public final Function0 onDismiss;
    public final Function1 onSelect;

    public ItemListContent(Function0 function0, Function1 function1, int i) {
        this.onDismiss = function0;
        this.onSelect = function1;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        ((Number) p1).intValue();
        SourceTypeComponentsKt.SourceTypeDialog(this.onDismiss, onSelect, composer, ChangedFlags.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
