package com.garretec.mobile.ui.common;

import org.jetbrains.annotations.NotNull;

import v0.c0_2;
import v0.i0_2;
import v0.y0_2;

public final class ShimmerBrushKt {
    @NotNull
    public static final y0_2 shimmerBrush(boolean isTv, float progress) {
        if (isTv) {
            return c0_2.a_2.f(kotlin.collections.r_2.i(new i0_2[]{new i0_2(i0_2.b), new i0_2(i0_2.g)}), 0.2f * progress, progress, 8);
        }
        return c0_2.a_2.g(new O5.n_2[]{new O5.n_2<>(Float.valueOf(0.0f), new i0_2(i0_2.b)), new O5.n_2<>(Float.valueOf(0.55f), new i0_2(i0_2.b)), new O5.n_2<>(Float.valueOf(0.75f), new i0_2(i0_2.c(0.7f, i0_2.b))), new O5.n_2<>(Float.valueOf(0.9f), new i0_2(i0_2.c(0.25f, i0_2.b))), new O5.n_2<>(Float.valueOf(1.0f), new i0_2(i0_2.g))}, progress, 8);
    }
}
