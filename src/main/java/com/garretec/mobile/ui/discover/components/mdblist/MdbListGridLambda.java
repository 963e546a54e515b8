/*
 * Holds a modifier and two dirty bit sets, and on each call hands them to mdbListLoadingContent
 * together with the Composer and the unboxed int. Whatever that method returns is returned
 * unchanged.
 */
package com.garretec.mobile.ui.discover.components.mdblist;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;

public final class MdbListGridLambda implements Function2 {
    public final Modifier $modifier;
    public final int $$dirty;
    public final int $$dirty1;

    public MdbListGridLambda(final int $$dirty, final int $$dirty1, final Modifier $modifier) {
        super();
        this.$modifier = $modifier;
        this.$$dirty = $$dirty;
        this.$$dirty1 = $$dirty1;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Object invoke(final Object o, final Object o2) {
        final Composer composer = (Composer)o;
        // Unlike most wrappers here, the int argument is used, passed as the last argument below.
        final int intValue = (int)o2;
        // The two dirty values are passed exactly as stored, with no bit added.
        return MdbListContentViewKt.mdbListLoadingContent(this.$modifier, this.$$dirty, this.$$dirty1, composer, intValue);
    }
}
