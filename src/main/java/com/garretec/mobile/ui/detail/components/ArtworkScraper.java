/*
 * Holds a related item, its click callback and a modifier, and renders them through
 * DetailCollectionKt.RelatedItemCard each time invoke is called with a Composer and an int. invoke
 * casts the first argument to Composer and unboxes the second from Number. It then hands both to
 * invokeContent.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.garretec.mobile.ui.detail.models.RichRelatedItem;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ArtworkScraper implements Function2 {
    public final RichRelatedItem item;
    public final Function0 onClick;
    public final Modifier modifier;

    /**
     * The incoming changed value is not forwarded; the card receives ChangedFlags.update(1)
     * instead.
     */
    private Object invokeContent(Composer composer, int changed) {
        int changedFlags = recompose.ChangedFlags.update(1);
        RichRelatedItem richRelatedItem = this.item;
        Function0 onClick = this.onClick;
        Modifier modifier = this.modifier;
        DetailCollectionKt.RelatedItemCard(richRelatedItem, onClick, modifier, composer, changedFlags);
        return base.Unit.INSTANCE;
    }

    public ArtworkScraper(RichRelatedItem item, Function0 onClick, Modifier modifier, int changed) {
        this.item = item;
        this.onClick = onClick;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return invokeContent((androidx.compose.runtime.Composer) obj, ((Number) obj2).intValue());
    }
}
