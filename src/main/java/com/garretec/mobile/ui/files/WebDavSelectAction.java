/*
 * Action that reports the WebDAV choice by passing the fixed route string webdav to the stored
 * onSelect callback.
 */
package com.garretec.mobile.ui.files;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class WebDavSelectAction implements Function0 {

    public final Function1 onSelect;

    public WebDavSelectAction(final Function1 onSelect) {
        this.onSelect = onSelect;
    }

    @Override
    public final Object invoke() {
        String route;
        // AddSourceTitle has no webdav case, so this value reaches its default branch and selects
        // a WebDAV label.
        route = "webdav";
        onSelect.invoke(route);
        return Unit.INSTANCE;
    }
}
