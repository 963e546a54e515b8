package com.garretec.mobile.ui.home.components.genre;

import kotlin.jvm.functions.Function0;

/**
 * Wrapper callback that runs the captured callback and returns kotlin.Unit.INSTANCE.
 */
public final class GenreClickAction implements Function0 {
    public final Function0 $onClick;

    public GenreClickAction(Function0 onClick) {
        this.$onClick = onClick;
    }

    public final Object invoke() {
        this.$onClick.invoke();
        return kotlin.Unit.INSTANCE;
    }
}
