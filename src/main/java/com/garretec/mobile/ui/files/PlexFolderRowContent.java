/*
 * Recomposition lambda that calls PlexSourceScreens.PlexAuthWaiting again with the captured
 * PlexPin, title and both click callbacks. It calls the same target as PlexItemRowContent.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.Composer;

import com.garretec.mobile.data.plex.PlexPin;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import support.ChangedFlags;

public final class PlexFolderRowContent implements Function2 {
    public final PlexPin $plexFolder;
    public final String $title;
    public final Function0 $onPrimaryClick;
    public final Function0 $onSecondaryClick;

    public PlexFolderRowContent(PlexPin plexPin, String str, Function0 function0, Function0 function02, int i) {
        this.$plexFolder = plexPin;
        this.$title = str;
        this.$onPrimaryClick = function0;
        this.$onSecondaryClick = function02;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The primary callback goes before the secondary one, matching the constructor order, and
        // the flags are always ChangedFlags.update(1).
        PlexSourceScreens.PlexAuthWaiting(this.$plexFolder, this.$title, this.$onPrimaryClick, this.$onSecondaryClick, composer, ChangedFlags.update(1));
        return O5.F_2.a;
    }
}
