/*
 * Shows a title formatted from StringResources.detail_gallery_all with the captured list's size,
 * in ColorPalette.PRIMARY_TEXT with i_2.i as the fifth argument to C5_2.b.
 */
package com.garretec.mobile.ui.detail;

import androidx.compose.material3.C5_2;
import androidx.compose.runtime.Composer;

import graphics.ColorPalette;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import res.StringResources;
import resources.StringResolver;

public final class GalleryCountTitleComposable implements Function2 {
    /**
     * Held as Object although the constructor takes a List; invoke casts it back to List on every
     * call.
     */
    public final Object items;

    public GalleryCountTitleComposable(final List items) {
        this.items = items;
    }

    @Override
    public final Object invoke(Object o0, Object o1) {
        final Composer composer0 = (Composer) o0;
        final int changed = (Integer) o1;
        if (composer0.D(changed & 1, (changed & 3) != 2)) {
            // The count is boxed into a one-element array for format. For example, a list of 12
            // items gives format(detail_gallery_all, [12]). The size is read on each pass.
            String title = StringResolver.format(StringResources.detail_gallery_all, new Object[]{Integer.valueOf(((List) this.items).size())}, composer0);
            long color2 = ColorPalette.PRIMARY_TEXT;
            C5_2.b(title, null, color2, 0, androidx.compose.ui.text.font.i_2.i, null, 0, null, null, 0, 0, false, 0, 0, null, composer0, 196992, 0, 131034);
        } else {
            composer0.x();
        }
        return Unit.INSTANCE;
    }
}
