/*
 * Adapts an untyped two-argument call to
 * ComposableSingletons$MdbListDetailScreenKt.progressIndicatorContent by casting the arguments to
 * a Composer and Integer change flags.
 */
package com.garretec.mobile.ui.discover.mdblist;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class MdbListSingletonLambda implements Function2 {
    @Override
    public final Object invoke(Object composer, Object changed) {
        return ComposableSingletons$MdbListDetailScreenKt.progressIndicatorContent((Composer) composer, (Integer) changed);
    }
}
