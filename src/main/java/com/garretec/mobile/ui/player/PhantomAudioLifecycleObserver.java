/*
 * Lifecycle observer that pauses playback when the host stops while picture-in-picture is not
 * active. The pipActive state is read at the moment ON_STOP arrives, so its owner must keep it
 * current. Every other lifecycle event is ignored.
 */
package com.garretec.mobile.ui.player;

import androidx.compose.runtime.MutableState;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class PhantomAudioLifecycleObserver implements LifecycleEventObserver {
    public final /* synthetic */ PlayerViewModel player;
    public final /* synthetic */ MutableState pipActive;

    public PhantomAudioLifecycleObserver(PlayerViewModel playerViewModel, MutableState pipActive) {
        this.player = playerViewModel;
        this.pipActive = pipActive;
    }

    @Override // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        switch (event) {
            case ON_STOP:
                // The state's value must be a non-null Boolean, or the cast or the unboxing
                // throws.
                if (!((Boolean) this.pipActive.getValue()).booleanValue()) {
                    timber.log.Timber.i("[PhantomAudioKiller] ON_STOP detected in non-PiP mode. Pausing playback.");
                    this.player.pausePlayback();
                }
                break;
            default:
                break;
        }
    }
}
