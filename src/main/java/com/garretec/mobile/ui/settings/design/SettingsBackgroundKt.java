/*
 * SettingsBackground builds a modifier chain, attaches a draw block created from the current
 * settings design colors, and passes the result to androidx.compose.foundation.layout.k_2.a.
 * drawGradient paints one radial gradient centred and sized by fractions of the draw scope's c()
 * value. The draw block is cached in the composer and rebuilt only when the colors change. After
 * composing, a ModifierContent is stored in the returned scope so the function can be called again
 * with the same modifier and flags.
 */
package com.garretec.mobile.ui.settings.design;

import androidx.compose.foundation.layout.W0_2;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.drawscope.DrawScope;

import java.util.Arrays;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.Nullable;

import v0.t0_2;

import x0.a_2$b;

public final class SettingsBackgroundKt {
    @Composable
    @ComposableTarget
    public static final void SettingsBackground(@Nullable Modifier.a_2 modifier, @Nullable Composer composer, int changed) {
        androidx.compose.runtime.a_2 composerImpl = composer.q(-1074088462);
        // OR-ing with 6 sets bits 1 and 2, so the check depends only on bit 0. changed = 0 gives
        // dirty = 6 and a false second argument; changed = 1 gives 7 and true.
        int dirty = changed | 6;
        if (composerImpl.D(dirty & 1, (dirty & 3) != 2)) {
            modifier = Modifier.a_2.b;
            SettingsDesignColors colors = SettingsDesignThemeKt.currentSettingsDesignColors(composerImpl);
            Modifier backgroundModifier = t0_2.c(s0.h_2.b(W0_2.g(W0_2.e(modifier, 1.0f), 440)), 0.0f, 0.0f, 0.0f, 0.0f, 0L, null, false, 458751);
            // The draw block is kept in the composer's slot. A new SettingsBackgroundDraw is made
            // only when colors differ from the last composition or the slot holds Composer.a_2.a,
            // and it is written back with F; otherwise the cached block is reused.
            boolean colorsChanged = composerImpl.M(colors);
            Object drawBlock = composerImpl.g();
            if (colorsChanged || drawBlock == Composer.a_2.a) {
                drawBlock = new SettingsBackgroundDraw(colors);
                composerImpl.F(drawBlock);
            }
            androidx.compose.foundation.layout.k_2.a(s0.k_2.b(backgroundModifier, (Function1) drawBlock), composerImpl, 0);
        } else {
            composerImpl.x();
        }
        // The stored ModifierContent gets the original changed value, not dirty.
        androidx.compose.runtime.g_2 scope = composerImpl.Y();
        if (scope != null) {
            scope.d = new ModifierContent(modifier, changed);
        }
    }

    public static final void drawGradient(DrawScope drawScope, long color, float alpha, float centerXFraction, float centerYFraction, float radiusXFraction, float radiusYFraction, boolean withMidStop) {
        // The high 32 bits of c() are read as a float and scaled by centerXFraction, and the low
        // 32 bits by centerYFraction. For example, halves reading 1000 and 2000 with fractions 0.5
        // and 0.25 give a center of (500, 500).
        float centerX = Float.intBitsToFloat((int) (drawScope.c() >> 32)) * centerXFraction;
        float centerY = Float.intBitsToFloat((int) (drawScope.c() & 4294967295L)) * centerYFraction;
        long centerXBits = Float.floatToRawIntBits(centerX);
        // Packs x and y into a single offset value.
        long center = (Float.floatToRawIntBits(centerY) & 4294967295L) | (centerXBits << 32);
        float radiusX = Float.intBitsToFloat((int) (drawScope.c() >> 32)) * radiusXFraction;
        float radiusY = Float.intBitsToFloat((int) (drawScope.c() & 4294967295L)) * radiusYFraction;
        // A zero or negative radius on either axis returns before drawing, which also keeps
        // radiusY / radiusX from dividing by zero.
        if (radiusX <= 0.0f || radiusY <= 0.0f) {
            return;
        }
        // Stops sit at 0 and 0.72, with alpha and 0 passed for them. withMidStop adds a stop at
        // 0.36 with alpha * 0.4, so alpha 0.5 gives 0.2 there.
        O5.n_2[] colorStops = withMidStop ? new O5.n_2[]{new O5.n_2(Float.valueOf(0.0f), new v0.i0_2(v0.i0_2.c(alpha, color))), new O5.n_2(Float.valueOf(0.36f), new v0.i0_2(v0.i0_2.c(alpha * 0.4f, color))), new O5.n_2(Float.valueOf(0.72f), new v0.i0_2(v0.i0_2.c(0.0f, color)))} : new O5.n_2[]{new O5.n_2(Float.valueOf(0.0f), new v0.i0_2(v0.i0_2.c(alpha, color))), new O5.n_2(Float.valueOf(0.72f), new v0.i0_2(v0.i0_2.c(0.0f, color)))};
        // Ratio passed as the y factor next to 1.0 for x. For example, radiusX 400 and radiusY 800
        // give 2, and the gradient itself is built with radius radiusX.
        float scaleY = radiusY / radiusX;
        a_2$b drawContext = drawScope.W0();
        long previousSize = drawContext.d();
        drawContext.a().g();
        // The finally block runs t.z_2.a with the size saved before g() was called, even if
        // drawing throws.
        try {
            drawContext.a.d(1.0f, scaleY, center);
            DrawScope.N(drawScope, v0.c0_2.a_2.e(Arrays.copyOf(colorStops, colorStops.length), center, radiusX), radiusX, center);
        } finally {
            t.z_2.a(drawContext, previousSize);
        }
    }
}
