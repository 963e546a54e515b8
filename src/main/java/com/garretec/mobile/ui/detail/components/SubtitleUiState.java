/*
 * Renders MediaBadgeComponents.BadgeSection from a captured list and label when invoked, doing the
 * work directly in invoke.
 */
package com.garretec.mobile.ui.detail.components;

import java.util.List;

import kotlin.jvm.functions.Function2;

public final class SubtitleUiState implements Function2 {
    public final List items;
    public final String label;
    public final int count;

    public SubtitleUiState(String label, int count, List items) {
        this.items = items;
        this.label = label;
        this.count = count;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The low bit is forced on: count 4 gives 5, count 0 gives 1, and an odd count such as 3
        // stays 3.
        int changedFlags = recompose.ChangedFlags.update(this.count | 1);
        List list = this.items;
        String label = this.label;
        MediaBadgeComponents.BadgeSection(list, label, (androidx.compose.runtime.Composer) obj, changedFlags);
        return base.Unit.INSTANCE;
    }
}
