package com.garretec.mobile.ui.common;

import android.os.Build;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.PersistentCompositionLocalMap;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.ContentScale;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.node.f_2$a;

import b0.B1_2;

import org.jetbrains.annotations.Nullable;

import v0.W_2;
import v0.i0_2;

public final class CoverImageKt {
    /**
     * Draws model in a box sized by the modifier. A second draw of the same model goes behind it
     * only when showBackdrop is 1, with a null content description.
     */
    @Composable
    public static final void CoverImage(@Nullable Object model, @Nullable String contentDescription, @Nullable Modifier modifier,
            @Nullable Composer $composer, int $changed) {
        androidx.compose.runtime.a_2 $composer2 = $composer.q(-1656030901);
        int $dirty;
        // Each parameter is compared only when the caller left its bits clear. The comparison adds
        // 4, 32 or 256 when it returns true, and 2, 16 or 128 otherwise.
        if (($changed & 6) == 0) {
            $dirty = ($composer2.m(model) ? 4 : 2) | $changed;
        } else {
            $dirty = $changed;
        }
        if (($changed & 0x30) == 0) {
            $dirty |= $composer2.M(contentDescription) ? 32 : 16;
        }
        int $dirty2 = ($changed & 0x180) == 0 ? $dirty | ($composer2.M(modifier) ? 256 : 128) : $dirty;
        // 146 is 2 plus 16 plus 128, all three comparisons returning false. Under mask 0x93 this
        // also requires bit 0 to be clear before D gets false as its second argument.
        if ($composer2.D($dirty2 & 1, ($dirty2 & 0x93) != 146)) {
            com.garretec.mobile.ui.theme.ColorsAccessor.INSTANCE.getClass();
            // Blurred backdrop copy of the image only on API 31+ and when effects are not reduced
            int showBackdrop = !com.garretec.mobile.ui.theme.ColorsAccessor.currentPalette($composer2).getReduceEffects()
                    && Build.VERSION.SDK_INT >= 31 ? 1 : 0;
            MeasurePolicy measurePolicy = androidx.compose.foundation.layout.k_2.d(Alignment.a_2.a, false);
            int keyHash = Long.hashCode($composer2.T);
            PersistentCompositionLocalMap localMap = $composer2.R();
            Modifier materializedModifier = androidx.compose.ui.f_2.c($composer2, modifier);
            ComposeUiNode.x.getClass();
            f_2$a nodeFactory = ComposeUiNode.a_2.b_4;
            $composer2.s();
            if ($composer2.S) {
                $composer2.w(nodeFactory);
            } else {
                $composer2.B();
            }
            B1_2.c($composer2, measurePolicy, ComposeUiNode.a_2.g_4);
            B1_2.c($composer2, localMap, ComposeUiNode.a_2.f_4);
            B1_2.a($composer2, keyHash, ComposeUiNode.a_2.i);
            B1_2.b($composer2, ComposeUiNode.a_2.j);
            B1_2.c($composer2, materializedModifier, ComposeUiNode.a_2.d_4);
            androidx.compose.foundation.layout.o_2 boxScope = androidx.compose.foundation.layout.o_2.a;
            androidx.compose.ui.c_2 alignment = Alignment.a_2.e;
            ContentScale contentScale = ContentScale.a_2.b;
            // Each branch calls N() with its own key, and the single W(false) after the if follows
            // either one. Any added branch needs the same pairing.
            if (showBackdrop != 0) {
                $composer2.N(707231676);
                long tintColor = i0_2.b;
                W_2 colorFilter = new W_2(tintColor, 5);
                // Only the model bits ($dirty2 & 0xe) are forwarded, because this call passes a
                // constant null description. It passes 0.45 where the main image passes 0.0.
                coil3.compose.d_2.a(model, null, s0.c_2.a(boxScope.k(), 8, null), alignment, contentScale, 0.45F, colorFilter, $composer2,
                        $dirty2 & 0xe | 0x6db0030, 1560);
            } else {
                $composer2.N(706233693);
            }
            $composer2.W(false);
            // The model bits (0xe) and description bits (0x70) are forwarded unshifted, together
            // with the fixed 0x1b0000 flags.
            coil3.compose.d_2.a(model, contentDescription, boxScope.k(), alignment, contentScale, 0.0F, null, $composer2,
                    0x1b0000 | $dirty2 & 0xe | $dirty2 & 0x70, 1944);
            $composer2.W(true);
        } else {
            $composer2.x();
        }
        // The replay callback is set on both paths, including when D returned false and nothing
        // was drawn.
        androidx.compose.runtime.g_2 scope = $composer2.Y();
        if (scope != null) {
            scope.d = new ImageContentLambda(model, contentDescription, modifier, $changed);
        }
    }
}
