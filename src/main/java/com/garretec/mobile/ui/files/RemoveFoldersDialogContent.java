/*
 * Composable content that shows one text label built by LabelFormat.withCount. The count in the
 * label is the number of folders in the captured set.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.Composer;

import java.util.Set;

import kotlin.jvm.functions.Function2;

import support.LabelFormat;

public final class RemoveFoldersDialogContent implements Function2 {
    public final Set $folders;

    public RemoveFoldersDialogContent(Set set) {
        this.$folders = set;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Integer) obj2).intValue();
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            // The count is the set's size at this composition. For example, three folders gives
            // withCount(3, prefix, suffix).
            androidx.compose.material3.C5_2.b(LabelFormat.withCount(this.$folders.size(), "移出 ", " 个文件夹？"), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        } else {
            composer.x();
        }
        return O5.F_2.a;
    }
}
