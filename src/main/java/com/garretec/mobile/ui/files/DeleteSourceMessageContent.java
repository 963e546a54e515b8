/*
 * Renders a text line built from a resource string formatted with the source's name.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.Composer;

import com.garretec.tv.data.database.entity.MediaSourceEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import res.LabelResources;

public final class DeleteSourceMessageContent implements Function2 {
    public final MediaSourceEntity $source;

    public DeleteSourceMessageContent(MediaSourceEntity mediaSourceEntity) {
        this.$source = mediaSourceEntity;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        if (composer.D(intValue & 1, (intValue & 3) != 2)) {
            // The name goes in as the only format argument of
            // LabelResources.files_delete_source_message. It is read on every composition, so a
            // source whose name changes shows the new name.
            androidx.compose.material3.C5_2.b(S0.e_2.a(LabelResources.files_delete_source_message, new Object[]{this.$source.getName()}, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        } else {
            composer.x();
        }
        return Unit.INSTANCE;
    }
}
