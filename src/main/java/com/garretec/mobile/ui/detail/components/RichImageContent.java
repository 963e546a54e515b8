/*
 * Replays RichImageComponents.RichImageItem for one captured RichImage whenever this Function2 is
 * invoked.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.garretec.mobile.ui.detail.models.RichImage;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RichImageContent implements Function2 {
    public final RichImage $image;

    public RichImageContent(RichImage richImage, int i) {
        this.$image = richImage;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // The constructor's int is dropped, and flags are always built from 1.
        RichImageComponents.RichImageItem(this.$image, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
