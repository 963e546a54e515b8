/*
 * Captures the strings and settings of a title block and replays them into
 * DetailScreenComponents.TitleBlock whenever invoke is called with a Composer and an int. invoke
 * casts and unboxes its arguments. invokeContent reads the eight fields and supplies flags from
 * ChangedFlags.update(1).
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import metadata.MetadataSpec;

import kotlin.jvm.functions.Function2;

public final class TitleBlockLambda implements Function2 {
    /**
     * The five String fields go to TitleBlock in declaration order: title, subtitle, year,
     * runtime, genres. They share one type, so a reordering would compile and put text in the
     * wrong slots.
     */
    public final String title;
    public final String subtitle;
    public final String year;
    public final String runtime;
    public final String genres;
    public final boolean isHighlighted;
    public final MetadataSpec spec;
    public final Modifier modifier;

    private Object invokeContent(Composer composer, int changed) {
        int changedFlags = recompose.ChangedFlags.update(1);
        String title = this.title;
        String subtitle = this.subtitle;
        String year = this.year;
        String runtime = this.runtime;
        String genres = this.genres;
        boolean isHighlighted = this.isHighlighted;
        MetadataSpec metadataSpec = this.spec;
        Modifier modifier = this.modifier;
        // The strings are followed by isHighlighted, the MetadataSpec and the modifier.
        DetailScreenComponents.TitleBlock(title, subtitle, year, runtime, genres, isHighlighted, metadataSpec, modifier, composer, changedFlags);
        return base.Unit.INSTANCE;
    }

    public TitleBlockLambda(String title, String subtitle, String year, String runtime, String genres, boolean isHighlighted, MetadataSpec spec, Modifier modifier, int changed) {
        this.title = title;
        this.subtitle = subtitle;
        this.year = year;
        this.runtime = runtime;
        this.genres = genres;
        this.isHighlighted = isHighlighted;
        this.spec = spec;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return invokeContent((androidx.compose.runtime.Composer) obj, ((Number) obj2).intValue());
    }
}
