/*
 * Keeps two Compose state flags, a stop counter and the controller's playback state in step with
 * lifecycle events. Resume marks the screen active and unpaused. Pause clears the resumed flag,
 * deactivates any host and blocks playback. Stop marks suspension, counts the stop, and releases
 * and drops the host.
 */
package com.garretec.mobile.ui.detail.herotrailer;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class TrailerLifecycleObserver implements LifecycleEventObserver {

    public final HeroTrailerController controller;

    public final MutableState resumedState;

    public final MutableState suspendedState;

    /**
     * Increases by one on each ON_STOP and is never reset here.
     */
    public final MutableIntState stopCount;

    public TrailerLifecycleObserver(HeroTrailerController heroTrailerController, MutableState resumedState, MutableState suspendedState, MutableIntState stopCount) {
        this.controller = heroTrailerController;
        this.resumedState = resumedState;
        this.suspendedState = suspendedState;
        this.stopCount = stopCount;
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        // Every other event, such as ON_START or ON_DESTROY, falls to default and changes nothing.
        switch (event) {
            case ON_RESUME:
                this.resumedState.setValue(Boolean.valueOf(true));
                this.suspendedState.setValue(Boolean.valueOf(false));
                this.controller.setPaused(false);
                return;
            case ON_PAUSE:
                this.resumedState.setValue(Boolean.valueOf(false));
                // Read once into a local and null-checked, because no host may be attached.
                HeroTrailerHost currentHost = this.controller.getHost();
                if (currentHost != null) {
                    currentHost.setActive(false);
                }
                this.controller.setPlaybackAllowed(false);
                return;
            case ON_STOP:
                this.suspendedState.setValue(Boolean.valueOf(true));
                this.stopCount.setIntValue(this.stopCount.getIntValue() + 1);
                // The host is released with reason "stop" before setHost(null), because clearing
                // it first would lose the reference that release needs.
                HeroTrailerHost host = this.controller.getHost();
                if (host != null) {
                    host.release("stop");
                }
                this.controller.setHost(null);
                this.controller.setPlaybackAllowed(false);
                return;
            default:
                return;
        }
    }
}
