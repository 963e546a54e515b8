/*
 * Four-argument item lambda for a lazy list. It casts the scope, composer and integer and
 * delegates to EmbySectionDecorators.renderCardLoadingItem. The second argument is converted but
 * not forwarded.
 */
package com.garretec.mobile.ui.home.components.emby;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function4;

public final class EmbyLazyItemRenderer implements Function4 {

    public EmbyLazyItemRenderer() {
    }

    public final Object invoke(Object p0, Object p1, Object p2, Object p3) {
        LazyItemScope lazyItemScope = (LazyItemScope) p0;
        ((Number) p1).intValue();
        return EmbySectionDecorators.renderCardLoadingItem(lazyItemScope, (Composer) p2, (Integer) p3);
    }
}
