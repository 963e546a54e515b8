/*
 * Captures a list and a content lambda and renders RecommendationsSection.RecommendationsRow with
 * them and the default Modifier.Companion.b. This happens each time invoke runs with a Composer
 * and an int.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.jvm.functions.Function2;

public final class RecommendationsRowLambda implements Function2 {
    public final List items;
    public final Function2 content;

    private Object invokeContent(Composer composer, int changed) {
        int changedFlags = recompose.ChangedFlags.update(1);
        List list = this.items;
        // The modifier is fixed rather than captured, so callers cannot change layout through this
        // wrapper.
        Modifier.Companion modifier = Modifier.Companion.b;
        Function2 content = this.content;
        // The modifier goes second, between the list and the lambda.
        RecommendationsSection.RecommendationsRow(list, modifier, content, composer, changedFlags);
        return base.Unit.INSTANCE;
    }

    public RecommendationsRowLambda(List items, Function2 content, int changed) {
        this.items = items;
        this.content = content;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return invokeContent((androidx.compose.runtime.Composer) obj, ((Number) obj2).intValue());
    }
}
