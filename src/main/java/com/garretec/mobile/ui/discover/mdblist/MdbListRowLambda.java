/*
 * Adapts an untyped three-argument call to
 * ComposableSingletons$MdbListDetailScreenKt.retryButtonContent by casting the arguments to a
 * RowScope, a Composer and Integer change flags.
 */
package com.garretec.mobile.ui.discover.mdblist;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function3;

public final class MdbListRowLambda implements Function3 {
    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        return ComposableSingletons$MdbListDetailScreenKt.retryButtonContent((RowScope) scope, (Composer) composer, (Integer) changed);
    }
}
