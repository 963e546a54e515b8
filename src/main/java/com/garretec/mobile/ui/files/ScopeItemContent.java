/*
 * Composable lambda that replays a FileLibraryUiKt.LibraryScopeDialog call with the stored scope
 * entity, checked flag and change callback. The int flags passed to invoke are discarded, and the
 * dialog always receives updateChangedFlags(1).
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.Composer;

import com.garretec.tv.data.database.entity.ResourceLibraryScopeEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import runtime.ChangedFlags;

public final class ScopeItemContent implements Function2 {

    public final ResourceLibraryScopeEntity scope;
    /**
     * This value is fixed at construction, so showing a different checked value needs a new
     * instance.
     */
    public final boolean checked;
    public final Function1 onCheckedChange;

    public ScopeItemContent(ResourceLibraryScopeEntity entity, boolean z, Function1 function1, int i) {
        this.scope = entity;
        this.checked = z;
        this.onCheckedChange = function1;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        ((Number) p1).intValue();
        FileLibraryUiKt.LibraryScopeDialog(this.scope, checked, onCheckedChange, composer, ChangedFlags.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
