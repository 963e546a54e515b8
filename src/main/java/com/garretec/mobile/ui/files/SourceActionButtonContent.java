/*
 * Renders a button whose click runs LaunchSaveOrBindAction kind 0 for one media source. The
 * handler is stored through the composer and rebuilt when either the view model or the source
 * changes.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.Composer;

import com.garretec.tv.data.database.entity.MediaSourceEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SourceActionButtonContent implements Function2 {
    public final MediaSourceEntity $source;
    public final FilesViewModel2 $viewModel;

    public SourceActionButtonContent(FilesViewModel2 filesViewModel2, MediaSourceEntity mediaSourceEntity) {
        this.$viewModel = filesViewModel2;
        this.$source = mediaSourceEntity;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        if (composer.D(intValue & 1, (intValue & 3) != 2)) {
            FilesViewModel2 filesViewModel2 = this.$viewModel;
            boolean viewModelChanged = composer.m(filesViewModel2);
            MediaSourceEntity mediaSourceEntity = this.$source;
            // The | runs both checks each time. Passing a different source with the same view
            // model still yields a new handler bound to that source.
            boolean changed = composer.M(mediaSourceEntity) | viewModelChanged;
            Object remembered = composer.g();
            if (changed || remembered == Composer.Companion.getEmpty()) {
                // Kind 0 selects the branch used for this button. The content slot below is
                // FileListFooter.getDeleteSlot.
                remembered = new LaunchSaveOrBindAction(0, filesViewModel2, mediaSourceEntity);
                composer.F(remembered);
            }
            Function0 function0 = (Function0) remembered;
            FileListFooter.INSTANCE.getClass();
            androidx.compose.material3.f0_2.c(function0, null, false, null, null, null, FileListFooter.getDeleteSlot(), composer, 805306368, 510);
        } else {
            composer.x();
        }
        return Unit.INSTANCE;
    }
}
