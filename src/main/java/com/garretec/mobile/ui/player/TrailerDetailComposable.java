/*
 * Compose restart lambda that calls TrailerWebPlayer again with the trailer, both display titles,
 * the playback controller, page position, callbacks and modifier captured at construction.
 */
package com.garretec.mobile.ui.player;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.garretec.tv.data.model.TrailerInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Restart lambda that recomposes the trailer web player.
public final class TrailerDetailComposable implements Function2 {
    public final TrailerInfo trailer;
    public final String title;
    public final TrailerPlayback controller;
    public final boolean active;
    public final int pageIndex;
    public final String secondaryTitle;
    public final int activePage;
    public final Function2 onSelect;
    public final Function1 onChange;
    public final Modifier modifier;
    public final int changed;

    /**
     * trailerInfo and titleToDisplay are stored as trailer and title. The call in invoke passes
     * the fields in the constructor's order.
     */
    public TrailerDetailComposable(TrailerInfo trailerInfo, String titleToDisplay, TrailerPlayback controller,
            boolean active, int pageIndex, String secondaryTitle, int activePage, Function2 onSelect,
            Function1 onChange, Modifier modifier, int changed) {
        this.trailer = trailerInfo;
        this.title = titleToDisplay;
        this.controller = controller;
        this.active = active;
        this.pageIndex = pageIndex;
        this.secondaryTitle = secondaryTitle;
        this.activePage = activePage;
        this.onSelect = onSelect;
        this.onChange = onChange;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer) object;
        // OR-ing in 1 sets bit 0, the force bit, on the original flags. For example, changed 4
        // becomes 5 before updateChangedFlags.
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        // pageIndex and activePage are both ints, and title and secondaryTitle are both Strings,
        // so swapping them in this call would still compile.
        TrailerComposablesKtKt.TrailerWebPlayer(this.trailer, this.title, this.controller, this.active,
                this.pageIndex, this.secondaryTitle, this.activePage, this.onSelect, this.onChange, this.modifier,
                composer, flags);
        return Unit.INSTANCE;
    }
}
