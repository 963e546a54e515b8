/*
 * Recomposition lambda that calls EpisodeCard again with the captured file entry, click callback
 * and modifier.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import support.ChangedFlags;

public final class TrackItemContent implements Function2 {
    public final FileEntry $item;
    public final Function0 $onClick;
    public final Modifier.a_2 $modifier;

    public TrackItemContent(FileEntry fileEntry, Function0 function0, Modifier.a_2 modifier, int i) {
        this.$item = fileEntry;
        this.$onClick = function0;
        this.$modifier = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The flags passed on are always ChangedFlags.update(1); the Integer argument only gets a
        // null check through getClass.
        FileComposablesKt.EpisodeCard(this.$item, this.$onClick, this.$modifier, composer, ChangedFlags.update(1));
        return O5.F_2.a;
    }
}
