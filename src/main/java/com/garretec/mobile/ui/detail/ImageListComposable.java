/*
 * Forwards the captured image list and onClick to DetailImages.renderBackdropGallery. It ignores
 * the second argument and never calls D, so the gallery call is made on every invocation.
 */
package com.garretec.mobile.ui.detail;

import androidx.compose.runtime.Composer;

import compose.ChangedFlags;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ImageListComposable implements Function2 {
    public final Object images;
    public final Function0 onClick;

    public ImageListComposable(final List images, final Function0 onClick, int i4) {
        this.images = images;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object o0, Object o1) {
        final Composer composer0 = (Composer) o0;
        // The flags come from ChangedFlags.update(1), not from the caller's changed value.
        final int flags = ChangedFlags.update(1);
        DetailImages.renderBackdropGallery((List) this.images, onClick, composer0, flags);
        return Unit.INSTANCE;
    }
}
