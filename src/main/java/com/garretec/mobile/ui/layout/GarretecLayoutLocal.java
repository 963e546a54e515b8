package com.garretec.mobile.ui.layout;

import N8.SelectorSupplier40;

import b0.ComposeStateHolder;
import b0.PipParamsBuilderFactory;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the one shared layout spec that every helper in this package reads before computing
 * widths.
 */
public final class GarretecLayoutLocal {

    @NotNull
    private static final PipParamsBuilderFactory<GarretecLayoutSpec> LocalGarretecLayout;

    static {
        // The holder is created once, when the class loads, and the same instance is returned on
        // every call.
        SelectorSupplier40 supplier40 = new SelectorSupplier40(1);
        LocalGarretecLayout = new ComposeStateHolder<>(supplier40);
    }

    @NotNull
    public static PipParamsBuilderFactory<GarretecLayoutSpec> getLocalGarretecLayout() {
        return LocalGarretecLayout;
    }
}
