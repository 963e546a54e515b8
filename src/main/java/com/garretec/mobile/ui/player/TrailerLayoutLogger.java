package com.garretec.mobile.ui.player;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import timber.log.Timber;

/**
 * Logs the measured size of a trailer video page together with its page number,
 * whether it is active and the current playback phase.
 */
public final class TrailerLayoutLogger implements Function1 {
    public final int page;
    public final boolean active;
    public final TrailerPlayback controller;

    public TrailerLayoutLogger(int page, boolean active, TrailerPlayback controller) {
        this.page = page;
        this.active = active;
        this.controller = controller;
    }

    @Override
    public final Object invoke(Object object) {
        // e.g. a packed value of 0x0000078000000438 logs 1920x1080. The phase is read when the
        // line is logged, not when the logger was created.
        j1.p_2 size = (j1.p_2) object;
        // The packed value holds the width in the high and the height in the low 32 bits.
        Timber.Forest.d(
                "[TrailerLayout] video page=%d sizePx=%dx%d active=%s phase=%s",
                this.page,
                (int) (size.a >> 32),
                (int) (0xffffffffL & size.a),
                this.active,
                this.controller.getPhase());
        return Unit.INSTANCE;
    }
}
