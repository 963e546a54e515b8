/*
 * Function1 adapter that casts its argument to EmbyItem and returns DetailViewModel.mapEmbyItem's
 * result.
 */
package com.garretec.mobile.ui.detail;

import com.garretec.mobile.data.emby.EmbyItem;

import kotlin.jvm.functions.Function1;

public final class EmbyItemMapper implements Function1 {
    @Override
    public final Object invoke(Object o0) {
        return DetailViewModel.mapEmbyItem((EmbyItem) o0);
    }
}
