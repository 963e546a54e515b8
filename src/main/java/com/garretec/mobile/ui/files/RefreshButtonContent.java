/*
 * Renders a button whose click handler is an androidx.work.impl.S_2 built with the constant 1 and
 * the view model. The handler is stored through the composer and its content comes from
 * FileListFooter.getRefreshSlot.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RefreshButtonContent implements Function2 {
    public final FilesViewModel2 $viewModel;

    public RefreshButtonContent(FilesViewModel2 filesViewModel2) {
        this.$viewModel = filesViewModel2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        if (composer.D(intValue & 1, (intValue & 3) != 2)) {
            FilesViewModel2 filesViewModel2 = this.$viewModel;
            // The handler is rebuilt only when composer.m reports the view model changed, or no
            // value is stored yet.
            boolean changed = composer.m(filesViewModel2);
            Object remembered = composer.g();
            if (changed || remembered == Composer.Companion.getEmpty()) {
                remembered = new androidx.work.impl.S_2(1, filesViewModel2);
                composer.F(remembered);
            }
            Function0 function0 = (Function0) remembered;
            FileListFooter.INSTANCE.getClass();
            androidx.compose.material3.f0_2.c(function0, null, false, null, null, null, FileListFooter.getRefreshSlot(), composer, 805306368, 510);
        } else {
            composer.x();
        }
        return Unit.INSTANCE;
    }
}
