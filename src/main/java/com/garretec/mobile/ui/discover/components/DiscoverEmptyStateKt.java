package com.garretec.mobile.ui.discover.components;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.H0_2;
import androidx.compose.foundation.layout.W0_2;
import androidx.compose.foundation.layout.Z0_2;
import androidx.compose.material3.C5_2;
import androidx.compose.material3.z1_2;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.PersistentCompositionLocalMap;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.node.f_2$a;

import b0.B1_2;

import com.garretec.mobile.ui.theme.ColorsAccessor;

import org.jetbrains.annotations.Nullable;

import app.resources.DrawableRes2;
import resources.StringResources;

public final class DiscoverEmptyStateKt {
    @Composable
    @ComposableTarget
    public static final void DiscoverEmptyState(@Nullable Modifier modifier, @Nullable Composer composer2, final int i) {
        final androidx.compose.runtime.a_2 composer = composer2.q(409486080);
        // Bits 0b110 are forced on, so (dirty & 3) is 2 or 3 and only bit 0 of i decides the
        // check: i = 0 gives 6 & 3 = 2 (false), i = 1 gives 7 & 3 = 3 (true).
        final int dirty = i | 6;
        Modifier modifier2;
        if (composer.D(dirty & 1, (dirty & 3) != 2)) {
            modifier2 = Modifier.a_2.b;
            final Modifier columnModifier = H0_2.f(W0_2.c, 32);
            final androidx.compose.ui.c_2.a_2 horizontalAlignment = Alignment.a_2.n;
            final androidx.compose.foundation.layout.w_2 measurePolicy = androidx.compose.foundation.layout.u_2.a(Arrangement.e, horizontalAlignment, composer,
                    54);
            // Long.hashCode XORs the high and low halves. For example, 0x100000002L gives 1 ^ 2 =
            // 3.
            final int compositeKeyHash = Long.hashCode(composer.T);
            final PersistentCompositionLocalMap localMap = composer.R();
            final Modifier materialized = androidx.compose.ui.f_2.c(composer, columnModifier);
            ComposeUiNode.x.getClass();
            final f_2$a nodeFactory = ComposeUiNode.a_2.b_4;
            // Emit the column's layout node, creating it on first composition.
            composer.s();
            if (composer.S) {
                composer.w(nodeFactory);
            } else {
                composer.B();
            }
            B1_2.c(composer, measurePolicy, ComposeUiNode.a_2.g_4);
            B1_2.c(composer, localMap, ComposeUiNode.a_2.f_4);
            B1_2.a(composer, compositeKeyHash, ComposeUiNode.a_2.i);
            B1_2.b(composer, ComposeUiNode.a_2.j);
            B1_2.c(composer, materialized, ComposeUiNode.a_2.d_4);
            // Children are emitted in the order icon, title, subtitle. The calls between them take
            // sizes 16 and 8, built on modifier2 rather than on the column modifier.
            final A0.c_2 painter = S0.b_2.a(DrawableRes2.ic_search_empty, composer, 0);
            ColorsAccessor.INSTANCE.getClass();
            final long contentColor = ColorsAccessor.getColors(composer).getTextSecondary();
            z1_2.a(painter, null, W0_2.m(modifier2, 64), contentColor, composer, 440, 0);
            Z0_2.a(composer, W0_2.g(modifier2, 16));
            // Title and subtitle take the same arguments apart from the string, so a style change
            // must go into both calls.
            C5_2.b(S0.e_2.b(composer, StringResources.discover_empty_title), null, ColorsAccessor.getColors(composer).getTextSecondary(), 0L, null,
                    null, 0L, null, new h1.h_2(3), 0L, 0, false, 0, 0, null, composer, 0, 0, 130554);
            Z0_2.a(composer, W0_2.g(modifier2, 8));
            C5_2.b(S0.e_2.b(composer, StringResources.discover_empty_subtitle), null, ColorsAccessor.getColors(composer).getTextSecondary(), 0L,
                    null, null, 0L, null, new h1.h_2(3), 0L, 0, false, 0, 0, null, composer, 0, 0, 130554);
            composer.W(true);
        } else {
            composer.x();
            modifier2 = modifier;
        }
        // This runs on both paths, so a skipped body also stores a fresh lambda with the modifier
        // it was given. When Y() returns null, nothing is stored.
        final androidx.compose.runtime.g_2 scope = composer.Y();
        if (scope != null) {
            // i is stored as received, not dirty; the lambda's constructor drops it anyway.
            scope.d = new DiscoverEmptyStateLambda(modifier2, i);
        }
    }
}
