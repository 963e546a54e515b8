/*
 * Captures a list, a nullable count, a modifier and a content lambda and replays them into
 * DetailCollectionKt.DetailCollection when invoked with a Composer and an int. invoke casts and
 * unboxes its arguments. invokeContent reads the fields and supplies flags from
 * ChangedFlags.update(1).
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.jvm.functions.Function2;

public final class FailureTextLambda implements Function2 {
    public final List items;
    public final Integer count;
    public final Modifier modifier;
    public final Function2 content;

    private Object invokeContent(Composer composer, int changed) {
        int changedFlags = recompose.ChangedFlags.update(1);
        List list = this.items;
        Integer num = this.count;
        Modifier modifier = this.modifier;
        Function2 content = this.content;
        // The modifier goes third and the content lambda last, following DetailCollection's
        // positional order.
        DetailCollectionKt.DetailCollection(list, num, modifier, content, composer, changedFlags);
        return base.Unit.INSTANCE;
    }

    public FailureTextLambda(List items, Integer count, Modifier modifier, Function2 content, int changed) {
        this.items = items;
        this.count = count;
        this.modifier = modifier;
        this.content = content;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return invokeContent((androidx.compose.runtime.Composer) obj, ((Number) obj2).intValue());
    }
}
