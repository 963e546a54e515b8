/*
 * Compose content lambda that builds four Function0 callbacks bound to the captured
 * AppNavController and passes them to SettingsScreen. Each callback is the object from
 * composer.g() unless composer.m(controller) is true or g() returned the Composer.a_2.a marker; in
 * that case a new one is built and passed to composer.F. When composer.D returns false nothing is
 * built and composer.x() runs instead.
 */
package com.garretec.mobile.ui.navigation;

import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.detail.components.DismissOrNavigateAction;
import com.garretec.mobile.ui.detail.components.SetFalseOrNavigateAction;
import com.garretec.mobile.ui.detail.components.SetTrueOrDismissAction;
import com.garretec.mobile.ui.settings.SettingsScreenKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import navhost.AppNavController;
import runtime.UnitValue;

public final class SettingsScreenContent implements Function2 {
    public final AppNavController navController;

    public SettingsScreenContent(AppNavController appNavController) {
        this.navController = appNavController;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changedFlags = (Integer) changedArg;
        // D gets the lowest flag bit and whether the low two bits are not 2: flags 2 pass (0,
        // false), flags 1 pass (1, true).
        if (composer.D(changedFlags & 1, (changedFlags & 3) != 2)) {
            AppNavController appNavController = this.navController;
            // Each callback is remembered and recreated only when the controller changes
            boolean setTrueChanged = composer.m(appNavController);
            Object setTrueCached = composer.g();
            // The Composer.a_2.a marker that every g() result below is compared against.
            Object empty = Composer.a_2.a;
            if (setTrueChanged || setTrueCached == empty) {
                // Selector 1 chooses which body this callback runs; the two other selector-based
                // classes below are also built with 1.
                setTrueCached = new SetTrueOrDismissAction(1, appNavController);
                composer.F(setTrueCached);
            }
            Function0 setTrueCallback = (Function0) setTrueCached;
            boolean skipSegmentChanged = composer.m(appNavController);
            Object skipSegmentCached = composer.g();
            if (skipSegmentChanged || skipSegmentCached == empty) {
                skipSegmentCached = new SkipSegmentSettingsNavAction(appNavController);
                composer.F(skipSegmentCached);
            }
            Function0 skipSegmentCallback = (Function0) skipSegmentCached;
            boolean setFalseChanged = composer.m(appNavController);
            Object setFalseCached = composer.g();
            if (setFalseChanged || setFalseCached == empty) {
                setFalseCached = new SetFalseOrNavigateAction(1, appNavController);
                composer.F(setFalseCached);
            }
            Function0 setFalseCallback = (Function0) setFalseCached;
            boolean dismissChanged = composer.m(appNavController);
            Object dismissCached = composer.g();
            if (dismissChanged || dismissCached == empty) {
                dismissCached = new DismissOrNavigateAction(1, appNavController);
                composer.F(dismissCached);
            }
            // Argument order fixes which callback SettingsScreen gets in each position: the
            // SetTrue action, the skip-segment action, the SetFalse action, then the Dismiss
            // action.
            SettingsScreenKt.SettingsScreen(setTrueCallback, skipSegmentCallback, setFalseCallback, (Function0) dismissCached, composer, 0);
        } else {
            composer.x();
        }
        return UnitValue.INSTANCE;
    }
}
