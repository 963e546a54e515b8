package com.garretec.mobile.ui.common;

import androidx.compose.foundation.layout.W0_2;
import androidx.compose.material3.g3_2;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.PersistentCompositionLocalMap;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.node.f_2$a;

import b0.B1_2;

import com.garretec.mobile.ui.allmedia.AllMediaColorsKt;
import com.garretec.mobile.ui.theme.AppTheme;

import org.jetbrains.annotations.Nullable;

public final class SurfaceContentKt {

    // Full-size box on the screen background with a centered progress indicator.
    @Composable
    @ComposableTarget
    public static final void SurfaceContent(@Nullable Composer composer, int changed) {
        // The check receives bit 0 of changed and whether changed is nonzero; when it fails, only
        // x() runs and no box or indicator is built this pass.
        androidx.compose.runtime.a_2 composerImpl = composer.q(-1472235611);
        if (composerImpl.D(changed & 1, changed != 0)) {
            Modifier modifier = t.q_2.b(W0_2.c,
                    AllMediaColorsKt.getScreenBackground(AppTheme.INSTANCE, composerImpl),
                    androidx.compose.ui.graphics.e_2.a);
            MeasurePolicy policy = androidx.compose.foundation.layout.k_2.d(Alignment.a_2.e, false);
            // Long.hashCode folds the 64-bit T into an int before it is handed to B1_2.a below.
            int hashCode = Long.hashCode(composerImpl.T);
            PersistentCompositionLocalMap map = composerImpl.R();
            Modifier materialized = androidx.compose.ui.f_2.c(composerImpl, modifier);
            ComposeUiNode.x.getClass();
            f_2$a factory = ComposeUiNode.a_2.b_4;
            composerImpl.s();
            // The S flag selects w with the factory or B; the five property writes after it run on
            // both paths.
            if (composerImpl.S) {
                composerImpl.w(factory);
            } else {
                composerImpl.B();
            }
            // These writes use the policy, local map, hash and modifier captured above, so those
            // values must be computed first.
            B1_2.c(composerImpl, policy, ComposeUiNode.a_2.g_4);
            B1_2.c(composerImpl, map, ComposeUiNode.a_2.f_4);
            B1_2.a(composerImpl, hashCode, ComposeUiNode.a_2.i);
            B1_2.b(composerImpl, ComposeUiNode.a_2.j);
            B1_2.c(composerImpl, materialized, ComposeUiNode.a_2.d_4);
            g3_2.a(null, AppTheme.colors(composerImpl).getPrimary(), 0.0F, 0L, 0, composerImpl, 0, 29);
            composerImpl.W(true);
        } else {
            composerImpl.x();
        }
        androidx.compose.runtime.g_2 scope = composerImpl.Y();
        // A null scope leaves nothing to attach; otherwise a new restart lambda is stored in d on
        // every pass, skipped or not.
        if (scope != null) {
            scope.d = new SurfaceContentRestartLambda();
        }
    }
}
