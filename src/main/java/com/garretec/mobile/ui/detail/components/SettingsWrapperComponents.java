/*
 * Captures a MediaVersion, a version list, two flags and a selection callback, and replays them
 * into MediaBadgeComponents.SelectedVersionRow when invoke is called with a Composer and an int.
 * invoke casts and unboxes its arguments. invokeContent then forwards the five fields plus flags
 * from ChangedFlags.update(1), with no modifier.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;

import com.garretec.mobile.domain.detail.version.MediaVersion;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SettingsWrapperComponents implements Function2 {
    public final MediaVersion version;
    public final List versions;
    /**
     * showAll and isSelected are both booleans and go third and fourth in the call. Swapping them
     * would compile silently, so their order must match SelectedVersionRow's parameters.
     */
    public final boolean showAll;
    public final boolean isSelected;
    public final Function0 onSelect;

    private Object invokeContent(Composer composer, int changed) {
        int changedFlags = recompose.ChangedFlags.update(1);
        MediaVersion mediaVersion = this.version;
        List versions = this.versions;
        boolean showAll = this.showAll;
        boolean isSelected = this.isSelected;
        Function0 onSelect = this.onSelect;
        MediaBadgeComponents.SelectedVersionRow(mediaVersion, versions, showAll, isSelected, onSelect, composer, changedFlags);
        return base.Unit.INSTANCE;
    }

    public SettingsWrapperComponents(MediaVersion version, List versions, boolean showAll, boolean isSelected, Function0 onSelect, int changed) {
        this.version = version;
        this.versions = versions;
        this.showAll = showAll;
        this.isSelected = isSelected;
        this.onSelect = onSelect;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return invokeContent((androidx.compose.runtime.Composer) obj, ((Number) obj2).intValue());
    }
}
