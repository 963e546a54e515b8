/*
 * One Function2 type serving two callbacks, picked by $variant: the AppUpdateInfo constructor
 * calls UpdateComposables.UpdateTitle again, and the i0.h_2 constructor delegates to
 * AppThemeKt.ThemeContent.
 */
package com.garretec.mobile.ui.common;

import androidx.compose.runtime.Composer;

import b0.L0_2;

import com.garretec.tv.update.AppUpdateInfo;

import kotlin.jvm.functions.Function2;

public final class MixedContentLambda implements Function2 {
    /**
     * Set only by the constructors: 0 for the AppUpdateInfo one and 1 for the i0.h_2 one. Any
     * value other than 0 takes the default branch.
     */
    public final int $variant;
    /**
     * Holds an AppUpdateInfo when $variant is 0 and an i0.h_2 when it is 1. The casts in invoke
     * depend on that pairing.
     */
    public final Object $context;
    public final boolean $enabled;

    public MixedContentLambda(AppUpdateInfo updateInfo, boolean enabled, int changed) {
        this.$variant = 0;
        this.$context = updateInfo;
        this.$enabled = enabled;
    }

    public MixedContentLambda(boolean enabled, i0.h_2 content) {
        this.$variant = 1;
        this.$enabled = enabled;
        this.$context = content;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.$variant) {
            case 0:
                Composer composer = (Composer) p0;
                ((Number) p1).intValue();
                UpdateComposables.UpdateTitle((AppUpdateInfo) this.$context, this.$enabled, composer, L0_2.a(1));
                return O5.F_2.a;
            default:
                Composer composer2 = (Composer) p0;
                // Unlike case 0, the incoming changed value is passed through as is, and
                // ThemeContent's own result is returned instead of O5.F_2.a.
                int $changed = ((Number) p1).intValue();
                return com.garretec.mobile.ui.theme.AppThemeKt.ThemeContent(this.$enabled, (i0.h_2) this.$context, composer2, $changed);
        }
    }
}
