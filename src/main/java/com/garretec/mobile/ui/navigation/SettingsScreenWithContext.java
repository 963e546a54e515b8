/*
 * Compose content lambda that gives AboutUsScreen a back callback, a markdown opener and a
 * channel-link callback. The first two are bound to the captured AppNavController and the third to
 * the captured Context. Each is rebuilt and passed to composer.F only when composer.m on its own
 * key is true or g() returned the Composer.a_2.a marker.
 */
package com.garretec.mobile.ui.navigation;

import android.content.Context;

import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.settings.AboutUsScreenKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import navhost.AppNavController;
import runtime.UnitValue;

public final class SettingsScreenWithContext implements Function2 {
    public final AppNavController navController;
    public final Context context;

    public SettingsScreenWithContext(AppNavController appNavController, Context context) {
        this.navController = appNavController;
        this.context = context;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changedFlags = (Integer) changedArg;
        // Flags 2 pass (0, false) and flags 3 pass (1, true); when D returns false only
        // composer.x() runs.
        if (composer.D(changedFlags & 1, (changedFlags & 3) != 2)) {
            AppNavController appNavController = this.navController;
            boolean backChanged = composer.m(appNavController);
            Object cachedBack = composer.g();
            Object empty = Composer.a_2.a;
            if (backChanged || cachedBack == empty) {
                cachedBack = new AboutUsBackAction(appNavController);
                composer.F(cachedBack);
            }
            Function0 onBack = (Function0) cachedBack;
            boolean viewerChanged = composer.m(appNavController);
            Object cachedViewer = composer.g();
            if (viewerChanged || cachedViewer == empty) {
                // Cast to Function2 below, unlike the two Function0 callbacks.
                cachedViewer = new MarkdownViewerNavigator(appNavController);
                composer.F(cachedViewer);
            }
            Function2 openMarkdown = (Function2) cachedViewer;
            Context context = this.context;
            // Keyed on the Context, not the controller: a new Context with the same controller
            // rebuilds only this callback.
            boolean contextChanged = composer.m(context);
            Object cachedTelegram = composer.g();
            if (contextChanged || cachedTelegram == empty) {
                // Selector 0 makes invoke start the ACTION_VIEW intent from this Context.
                cachedTelegram = new OpenTelegramOrPanClientAction(0, context);
                composer.F(cachedTelegram);
            }
            AboutUsScreenKt.AboutUsScreen(onBack, openMarkdown, (Function0) cachedTelegram, composer, 0);
        } else {
            composer.x();
        }
        return UnitValue.INSTANCE;
    }
}
