/*
 * Two callbacks share this class, selected by kind, which each constructor fixes. The view-model
 * constructor gives kind 0 and the String constructor gives kind 1. Both arrive through the same
 * two-argument invoke, whose arguments mean different things for each kind.
 */
package com.garretec.mobile.ui.player;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.garretec.mobile.ui.settings.SettingsScreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import timber.log.Timber;

// kind 0: selects the embedded subtitle track (groupIndex, trackIndex) on the player view model.
// kind 1: restart lambda that recomposes the settings text for the captured string.
public final class SubtitleControlHandler implements Function2 {
    /**
     * Decides both how target is cast and how invoke's two arguments are read.
     */
    public final int kind;
    public final Object target;

    public SubtitleControlHandler(PlayerViewModel playerViewModel) {
        kind = 0;
        this.target = playerViewModel;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        switch (kind) {
            case 0: {
                // For kind 0, both arguments must be non-null Integers, or the unboxing throws.
                int groupIndex = (Integer) object;
                int trackIndex = (Integer) object2;
                Timber.Forest.i("[SubtitleControl] Embedded subtitle selected: groupIndex=" + groupIndex
                        + ", trackIndex=" + trackIndex);
                ((PlayerViewModel) target).selectEmbeddedSubtitle(groupIndex, trackIndex);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) object;
                // For kind 1, the first argument is the Composer, and the flags come from the
                // constant 1, which sets the force bit.
                int flags = RecomposeScopeImplKt.updateChangedFlags(1);
                SettingsScreen.SettingsText((String) target, composer, flags);
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Pairs kind 1 with a String target, which the default branch casts back to String.
     */
    public SubtitleControlHandler(String text, int changed) {
        kind = 1;
        this.target = text;
    }
}
