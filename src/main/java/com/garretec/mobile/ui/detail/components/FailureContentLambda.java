/*
 * Captures a list, a nullable count and a content lambda and renders them through
 * DetailCollectionKt.DetailCollection each time invoke is called with a Composer and an int. It
 * always uses the default Modifier.Companion.b rather than a caller's modifier.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.jvm.functions.Function2;

public final class FailureContentLambda implements Function2 {
    public final List items;
    public final Integer count;
    public final Function2 content;

    private Object invokeContent(Composer composer, int changed) {
        int changedFlags = recompose.ChangedFlags.update(1);
        List list = this.items;
        Integer num = this.count;
        // The modifier is fixed here, so every invocation lays out the collection with the same
        // default.
        Modifier.Companion modifier = Modifier.Companion.b;
        Function2 content = this.content;
        DetailCollectionKt.DetailCollection(list, num, modifier, content, composer, changedFlags);
        return base.Unit.INSTANCE;
    }

    public FailureContentLambda(List items, Integer count, Function2 content, int changed) {
        this.items = items;
        this.count = count;
        this.content = content;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return invokeContent((androidx.compose.runtime.Composer) obj, ((Number) obj2).intValue());
    }
}
