/*
 * Captures one MediaVersion, a list of versions, a selected flag and a click callback, then
 * renders MediaBadgeComponents.VersionRow with them each time it is invoked with a Composer.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;

import com.garretec.mobile.domain.detail.version.MediaVersion;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MediaVersionListComposable implements Function2 {
    public final MediaVersion version;
    public final List versions;
    public final boolean selected;
    public final Function0 onClick;

    public MediaVersionListComposable(MediaVersion mediaVersion, List list, boolean z, Function0 function0, int i) {
        this.version = mediaVersion;
        this.versions = list;
        this.selected = z;
        this.onClick = function0;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // All four stored values pass through unchanged in constructor order, followed by the
        // Composer and a value built from the constant 1; the second invoke argument is ignored.
        MediaBadgeComponents.VersionRow(this.version, this.versions, this.selected, this.onClick, composer, b0.L0_2.a(1));
        return O5.F_2.a;
    }
}
