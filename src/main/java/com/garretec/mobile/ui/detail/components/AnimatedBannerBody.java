/*
 * Picks a volume icon and its description from the captured muted flag, and hands them with the
 * current palette's icon color to material3 z1_2.b.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;

import values.Strings;
import vector.ImageVector;

import kotlin.jvm.functions.Function2;

public final class AnimatedBannerBody implements Function2 {
    public final boolean muted;

    private Object invokeIcon(boolean muted, Composer composer, int changed) {
        // The body runs only when composer.D returns true, given the low bit of changed and
        // whether its low two bits differ from 2 (for changed = 2 that test is false); otherwise
        // skipToGroupEnd passes over the group.
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            // muted true selects VolumeUpIcon and the unmute string; false selects VolumeOffIcon
            // and the mute string.
            ImageVector icon = muted ? icons.VolumeUpIcon.get() : icons.VolumeOffIcon.get();
            String description = res.StringResources.stringResource(composer, muted ? Strings.detail_hero_trailer_unmute : Strings.detail_hero_trailer_mute);
            androidx.compose.material3.z1_2.b(icon, description, null, com.garretec.mobile.ui.theme.ColorsAccessor.currentPalette(composer).getIconColor(), composer, 0, 4);
        } else {
            composer.skipToGroupEnd();
        }
        return base.Unit.INSTANCE;
    }

    public AnimatedBannerBody(boolean muted) {
        this.muted = muted;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return invokeIcon(this.muted, (androidx.compose.runtime.Composer) obj, ((Number) obj2).intValue());
    }
}
