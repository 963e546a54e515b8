/*
 * Recomposition lambda that calls PlexSourceScreens.PlexAuthWaiting again with the captured
 * PlexPin, title and both click callbacks. It calls the same target as PlexFolderRowContent.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.Composer;

import com.garretec.mobile.data.plex.PlexPin;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import support.ChangedFlags;

public final class PlexItemRowContent implements Function2 {
    public final PlexPin $plexItem;
    public final String $title;
    public final Function0 $onPrimaryClick;
    public final Function0 $onSecondaryClick;

    public PlexItemRowContent(PlexPin plexPin, String str, Function0 function0, Function0 function02, int i) {
        this.$plexItem = plexPin;
        this.$title = str;
        this.$onPrimaryClick = function0;
        this.$onSecondaryClick = function02;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The Integer argument only gets a null check; the flags passed on are always
        // ChangedFlags.update(1).
        PlexSourceScreens.PlexAuthWaiting(this.$plexItem, this.$title, this.$onPrimaryClick, this.$onSecondaryClick, composer, ChangedFlags.update(1));
        return O5.F_2.a;
    }
}
