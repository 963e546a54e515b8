/*
 * Holds two no-argument actions, chosen by kind. Kind 0 raises the shared VersionFailureFallback
 * requested flag, then finishes the owner as a ComponentActivity. Any other kind builds a new
 * androidx.savedstate.a_2 from the owner and passes it to the a method of the owner's lifecycle.
 */
package com.garretec.mobile.ui.player;

import androidx.activity.ComponentActivity;
import androidx.savedstate.SavedStateRegistryOwner;

import com.garretec.mobile.domain.detail.version.VersionFailureFallback;

import kotlin.jvm.functions.Function0;

public final class FailureFallbackAction implements Function0 {
    public final /* synthetic */ int kind;
    public final /* synthetic */ SavedStateRegistryOwner owner;

    public /* synthetic */ FailureFallbackAction(SavedStateRegistryOwner savedStateRegistryOwner, int i) {
        this.kind = i;
        this.owner = savedStateRegistryOwner;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                VersionFailureFallback versionFailureFallback = VersionFailureFallback.INSTANCE;
                // The flag is set before finish is called, so it is already true when the activity
                // goes away.
                versionFailureFallback.getRequested().setValue(Boolean.TRUE);
                // The cast throws ClassCastException if the owner is not a ComponentActivity; the
                // null check only covers a null owner.
                ComponentActivity componentActivity = (ComponentActivity) this.owner;
                if (componentActivity != null) {
                    componentActivity.finish();
                }
                return O5.F_2.a;
            default:
                SavedStateRegistryOwner registryOwner = this.owner;
                registryOwner.getLifecycle().a(new androidx.savedstate.a_2(registryOwner));
                return O5.F_2.a;
        }
    }
}
