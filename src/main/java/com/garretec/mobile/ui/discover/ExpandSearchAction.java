/*
 * Performs one of two actions chosen by kind, casting target and value per case. Kind 0 treats
 * target as the MutableState holding DiscoverUiState, logs its source index, search category and
 * query length, then sets the value state to true to expand search. Any other kind treats target
 * as a MediaBadgeSettingsStore and stores value as the rating region string.
 */
package com.garretec.mobile.ui.discover;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.appearance.MediaBadgeSettingsStore;
import timber.log.Timber;

public final class ExpandSearchAction implements Function0 {
    public final int kind;
    public final Object target;
    public final Object value;

    public ExpandSearchAction(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.kind;
        Object value = this.value;
        Object target = this.target;
        // If the objects passed do not match the kind, invoke fails with a ClassCastException at
        // the first cast.
        switch (i) {
            case 0:
                Timber.Forest logger = Timber.Forest;
                logger.tag("Discover");
                logger.i("[DiscoverDock] expand search sourceIndex=%d category=%s queryLength=%d", new Object[]{((DiscoverUiState) ((MutableState) target).getValue()).getSelectedSourceIndex(), ((DiscoverUiState) ((MutableState) target).getValue()).getSearchCategory(), Integer.valueOf(((DiscoverUiState) ((MutableState) target).getValue()).getSearchQuery().length())});
                ((MutableState) value).setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            default:
                ((MediaBadgeSettingsStore) target).setRatingRegion((String) value);
                return Unit.INSTANCE;
        }
    }
}
