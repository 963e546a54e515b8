package com.garretec.mobile.ui.common;

import androidx.compose.foundation.layout.W0_2;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.Nullable;

import v0.i0_2;

public final class UpdateOverlayKt {
    /**
     * Draws a glow from the three state colors, and draws nothing when all three are null. Bit 1
     * of $default means modifier was omitted, and Modifier.a_2.b is used instead.
     */
    @Composable
    @ComposableTarget
    public static final void UpdateOverlay(@Nullable SpotlightColors state, @Nullable Modifier modifier, @Nullable Composer composer, int $changed,
            int $default) {
        androidx.compose.runtime.a_2 $composer = composer.q(-1822887098);
        // state is compared on every pass regardless of the caller's bits. modifier is compared
        // only when its default bit is clear and the caller left bits 0x30 unset.
        int $dirty = ($composer.M(state) ? 4 : 2) | $changed;
        int modifierDefault = $default & 2;
        if (modifierDefault != 0) {
            $dirty |= 0x30;
        } else if (($changed & 0x30) == 0) {
            $dirty |= $composer.M(modifier) ? 32 : 16;
        }
        // 18 is 2 plus 16, meaning both comparisons returned false. A defaulted modifier sets
        // 0x30, which contributes 16 under mask 0x13, the same as an unchanged modifier.
        if ($composer.D($dirty & 1, ($dirty & 0x13) != 18)) {
            if (modifierDefault != 0) {
                modifier = Modifier.a_2.b;
            }
            i0_2 primary = state.getPrimaryColor();
            i0_2 secondary = state.getSecondaryColor();
            i0_2 ambient = state.getAmbientColor();
            // Nothing to draw without any color
            if (primary == null && secondary == null && ambient == null) {
                androidx.compose.runtime.g_2 scope = $composer.Y();
                if (scope != null) {
                    // The early return still leaves a replay callback in the scope, just as the
                    // normal path does.
                    scope.d = new ModifiedContentLambda(state, modifier, $changed, $default);
                    return;
                }
                return;
            }
            Modifier modifier2 = modifier.q(W0_2.c);
            // `|` keeps all three color comparisons running on every pass. The draw lambda is
            // rebuilt when any color differs or the slot holds the `empty` value.
            boolean invalid = $composer.M(primary) | $composer.M(secondary) | $composer.M(ambient);
            Object drawAction = $composer.g();
            if (invalid || drawAction == Composer.a_2.a) {
                drawAction = new GlowDrawAction(primary, secondary, ambient);
                $composer.F(drawAction);
            }
            t.F_2.a(modifier2, (Function1) drawAction, $composer, 0);
        } else {
            $composer.x();
        }
        androidx.compose.runtime.g_2 scope = $composer.Y();
        if (scope != null) {
            scope.d = new ModifiedContentLambdaTwo(state, modifier, $changed, $default);
        }
    }
}
