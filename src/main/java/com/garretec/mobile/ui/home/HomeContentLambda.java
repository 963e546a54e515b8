/*
 * Composable body with two modes, keyed by which constructor ran. Mode 0 draws
 * ContinueWatchingComponents.sourceIcon from a string and a modifier. Mode 1 builds a
 * TaggedAction0 over a ProgressSyncManager and a ProgressImportPrompt, keeps it in the composer
 * when nothing changed, and passes it with SettingsComposableLambdas.b() content to f0_2.c. Both
 * payload slots are untyped, so each branch relies on the constructor having stored matching
 * types.
 */
package com.garretec.mobile.ui.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.contextmenu.TaggedAction0;

import com.garretec.mobile.data.garretec.progress.ProgressImportPrompt;
import com.garretec.mobile.data.garretec.progress.ProgressSyncManager;
import com.garretec.mobile.ui.settings.SettingsComposableLambdas;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class HomeContentLambda implements Function2 {
    public final /* synthetic */ int mode;
    public final /* synthetic */ Object payload;
    public final /* synthetic */ Object secondary;

    public /* synthetic */ HomeContentLambda(ProgressSyncManager progressSyncManager, ProgressImportPrompt progressImportPrompt) {
        this.mode = 1;
        this.payload = progressSyncManager;
        this.secondary = progressImportPrompt;
    }

    public /* synthetic */ HomeContentLambda(String str, Modifier modifier, int i) {
        this.mode = 0;
        this.payload = str;
        this.secondary = modifier;
    }

    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                ContinueWatchingComponents.sourceIcon((String) this.payload, (Modifier) this.secondary, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                // Uses the same flag test as the button body: the low bit, and whether the low two
                // bits differ from 2, so a value of 2 yields false.
                if (composer2.D(((Number) obj2).intValue() & 1, (((Number) obj2).intValue() & 3) != 2)) {
                    ProgressSyncManager progressSyncManager = (ProgressSyncManager) this.payload;
                    boolean syncChanged = composer2.m(progressSyncManager);
                    ProgressImportPrompt progressImportPrompt = (ProgressImportPrompt) this.secondary;
                    // The non-short-circuit | makes M run every time, even when m has already
                    // returned true for the sync manager.
                    boolean changed = composer2.M(progressImportPrompt) | syncChanged;
                    // The value from g is kept unless either result above is true or it is the
                    // Composer.a_2.a marker; in those cases a fresh TaggedAction0 with tag 1 and
                    // both captured objects is built and handed to F.
                    Object remembered = composer2.g();
                    if (changed || remembered == Composer.a_2.a) {
                        remembered = new TaggedAction0(1, progressSyncManager, progressImportPrompt);
                        composer2.F(remembered);
                    }
                    // Receives whichever action was chosen above, not the raw captured objects.
                    androidx.compose.material3.f0_2.c((Function0) remembered, null, false, null, null, null, SettingsComposableLambdas.b(), composer2, 805306368, 510);
                } else {
                    composer2.x();
                }
                return Unit.INSTANCE;
        }
    }
}
