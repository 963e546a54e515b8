/*
 * Maps a MediaBadge to its key by delegating to MediaBadgeResolver.INSTANCE.badgeKey.
 */
package com.garretec.mobile.domain.mediabadge;

import kotlin.jvm.functions.Function1;

public final class MediaBadgeKeyMapper implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return MediaBadgeResolver.INSTANCE.badgeKey((MediaBadge) obj);
    }
}
