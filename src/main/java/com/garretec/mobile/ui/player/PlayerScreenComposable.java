/*
 * Compose restart lambda that rebuilds the trailer page layout. Given a Composer, it calls
 * TrailerPageLayout with the device class, trailer list, page indices, playback controller, title,
 * content lambda and the seven navigation and selection callbacks it captured, in the order they
 * were received.
 */
package com.garretec.mobile.ui.player;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.garretec.mobile.ui.layout.DeviceClass;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Restart lambda that recomposes the trailer page layout.
public final class PlayerScreenComposable implements Function2 {
    public final DeviceClass layout;
    public final List trailers;
    public final int pageIndex;
    public final boolean active;
    public final TrailerPlayback controller;
    public final int activePage;
    public final String title;
    public final Function2 content;
    public final Function1 onSelect;
    public final Function0 onClose;
    public final Function1 onMovePrevious;
    public final Function0 onMoveNext;
    public final Function0 onRequestNext;
    public final Function0 onPlayNextTrailer;
    public final Function0 onNext;

    /**
     * Fields mirror TrailerPageLayout's parameters one for one, so adding a parameter there means
     * adding a constructor argument, a field and an argument in invoke.
     */
    public PlayerScreenComposable(DeviceClass layout, List trailers, int pageIndex, boolean active,
            TrailerPlayback controller, int activePage, String title, Function2 content, Function1 onSelect,
            Function0 onClose, Function1 onMovePrevious, Function0 onMoveNext, Function0 onRequestNext,
            Function0 onPlayNextTrailer, Function0 onNext, int changed) {
        this.layout = layout;
        this.trailers = trailers;
        this.pageIndex = pageIndex;
        this.active = active;
        this.controller = controller;
        this.activePage = activePage;
        this.title = title;
        this.content = content;
        this.onSelect = onSelect;
        this.onClose = onClose;
        this.onMovePrevious = onMovePrevious;
        this.onMoveNext = onMoveNext;
        this.onRequestNext = onRequestNext;
        this.onPlayNextTrailer = onPlayNextTrailer;
        this.onNext = onNext;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer) object;
        // Flags come from the constant 1 through updateChangedFlags, so every restart passes the
        // same value with bit 0, the force bit, set.
        int flags = RecomposeScopeImplKt.updateChangedFlags(1);
        // Argument order matters here. pageIndex and activePage are both ints and several
        // callbacks share types, so a swap would still compile.
        TrailerComposablesKt.TrailerPageLayout(this.layout, this.trailers, this.pageIndex, this.active,
                this.controller, this.activePage, this.title, this.content, this.onSelect, this.onClose,
                this.onMovePrevious, this.onMoveNext, this.onRequestNext, this.onPlayNextTrailer, this.onNext,
                composer, flags);
        return Unit.INSTANCE;
    }
}
