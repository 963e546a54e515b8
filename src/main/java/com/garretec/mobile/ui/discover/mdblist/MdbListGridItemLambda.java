/*
 * Adapts an untyped three-argument call to
 * ComposableSingletons$MdbListDetailScreenKt.gridItemPlaceholder by casting the arguments to a
 * grid item scope, a Composer and Integer change flags.
 */
package com.garretec.mobile.ui.discover.mdblist;

import androidx.compose.foundation.lazy.grid.LazyGridItemScope;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function3;

public final class MdbListGridItemLambda implements Function3 {
    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        return ComposableSingletons$MdbListDetailScreenKt.gridItemPlaceholder((LazyGridItemScope) scope, (Composer) composer, (Integer) changed);
    }
}
