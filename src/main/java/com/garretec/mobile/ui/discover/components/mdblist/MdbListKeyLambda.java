package com.garretec.mobile.ui.discover.components.mdblist;

import java.util.Set;

import kotlin.jvm.functions.Function1;

/**
 * Casts its argument to a Set and returns whatever invoke$ignoreVisibleLists gives for it.
 */
public final class MdbListKeyLambda implements Function1 {
    @Override
    @SuppressWarnings("unchecked")
    public final Object invoke(final Object o) {
        return MdbListContentViewKt.invoke$ignoreVisibleLists((Set)o);
    }
}
