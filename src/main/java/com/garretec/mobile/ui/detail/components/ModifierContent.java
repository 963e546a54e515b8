/*
 * Composable lambda that draws DetailEpisodeComponentsKt.EpisodeSkeleton with a stored modifier.
 * It passes ChangedFlags.update(1) and ignores the changed value in obj2.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import common.UnitValue;

import kotlin.jvm.functions.Function2;

import runtime.ChangedFlags;

public final class ModifierContent implements Function2 {
    public final Modifier modifier;

    public ModifierContent(Modifier modifier, int i) {
        this.modifier = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Modifier modifier = this.modifier;
        // The composer is taken from obj, and obj2 is not read.
        DetailEpisodeComponentsKt.EpisodeSkeleton(modifier, (Composer) obj, ChangedFlags.update(1));
        return UnitValue.INSTANCE;
    }
}
