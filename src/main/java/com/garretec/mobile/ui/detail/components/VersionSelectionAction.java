/*
 * Click handler that, when invoked with no arguments, reports a captured MediaVersion's key to a
 * one-argument callback.
 */
package com.garretec.mobile.ui.detail.components;

import com.garretec.mobile.domain.detail.version.MediaVersion;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class VersionSelectionAction implements Function0 {
    public final Function1 onVersionSelected;
    public final MediaVersion version;

    private Object selectVersion(Function1 onVersionSelected, MediaVersion version) {
        // Reads the key at click time and passes it to onVersionSelected as the only argument. A
        // null version would throw here before the callback runs.
        String versionKey = version.getVersionKey();
        onVersionSelected.invoke(versionKey);
        return base.Unit.INSTANCE;
    }

    public VersionSelectionAction(Function1 onVersionSelected, MediaVersion version) {
        this.onVersionSelected = onVersionSelected;
        this.version = version;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        selectVersion(this.onVersionSelected, this.version);
        return base.Unit.INSTANCE;
    }
}
