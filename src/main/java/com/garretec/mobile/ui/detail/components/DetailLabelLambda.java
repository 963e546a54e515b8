/*
 * Holds the inputs of DetailComponents.ImageCard (image URL, caption, width, height, modifier and
 * a flag value) and calls it with them whenever invoked with a Composer.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import b0.L0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DetailLabelLambda implements Function2 {
    public final String imageUrl;
    public final Modifier modifier;
    public final int changed;
    public final String caption;
    public final float width;
    public final float height;

    /**
     * Argument order differs from field order: the two strings come first, then width and height,
     * then the modifier and the flag value.
     */
    public DetailLabelLambda(String str, String str2, float f, float f2, Modifier modifier, int i) {
        this.imageUrl = str;
        this.caption = str2;
        this.width = f;
        this.height = f2;
        this.modifier = modifier;
        this.changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // ORing 1 into the stored flags sets bit 0 before L0_2.a, so a stored 0 passes as 1 and a
        // stored 2 as 3.
        int iUpdateChangedFlags = L0_2.a(this.changed | 1);
        float f = this.height;
        Modifier modifier = this.modifier;
        DetailComponents.ImageCard(this.imageUrl, this.caption, this.width, f, modifier, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
