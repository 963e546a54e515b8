/*
 * Renders a row of media badges under Compose by passing the stored badge list and MediaBadgeInput
 * to MediaBadgesKt.MediaBadgeRow.
 */
package com.garretec.mobile.ui.player;

import androidx.compose.runtime.Composer;

import com.garretec.mobile.domain.mediabadge.MediaBadgeInput;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MediaBadgeComposable implements Function2 {
    public final MediaBadgeInput input;
    public final List badges;

    public MediaBadgeComposable(List badges, MediaBadgeInput mediaBadgeInput, int i) {
        this.badges = badges;
        this.input = mediaBadgeInput;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The flags passed on are always derived from a fixed 1, whatever value the caller
        // supplied in obj2.
        MediaBadgesKt.MediaBadgeRow(this.badges, this.input, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
