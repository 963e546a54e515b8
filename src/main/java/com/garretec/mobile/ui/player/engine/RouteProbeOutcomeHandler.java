/*
 * Binds a backend, a queue element and a probe state together. When invoked with a route probe
 * outcome, it passes all four to EngineSwitchBackend.handleProbeOutcome and returns that call's
 * result.
 */
package com.garretec.mobile.ui.player.engine;

import com.garretec.playback.core.queue.QueueElement;

import kotlin.jvm.functions.Function1;

public final class RouteProbeOutcomeHandler implements Function1 {
    public final EngineSwitchBackend backend;
    public final QueueElement queueElement;
    public final EngineSwitchBackend.ProbeState probeState;

    public RouteProbeOutcomeHandler(EngineSwitchBackend backend, QueueElement queueElement, EngineSwitchBackend.ProbeState probeState) {
        this.backend = backend;
        this.queueElement = queueElement;
        this.probeState = probeState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object rawOutcome) {
        EngineSwitchBackend.ProbeState probeState = this.probeState;
        // Anything other than a RouteProbe.Outcome throws ClassCastException at this cast. A null
        // passes the cast and reaches handleProbeOutcome.
        RouteProbe.Outcome outcome = (RouteProbe.Outcome) rawOutcome;
        return EngineSwitchBackend.handleProbeOutcome(this.backend, this.queueElement, probeState, outcome);
    }
}
