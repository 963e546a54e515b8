/*
 * Composable title content that resolves an edit label when an edit id was captured and an add
 * label when it is null. It then draws that string as text in the theme's primary color.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.allmedia.ThemePrimaryColors;
import com.garretec.mobile.ui.theme.ColorsAccessor;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import resources.LabelResources;

public final class EmbyTitleContent implements Function2 {
    public final String $editId;

    public EmbyTitleContent(String str) {
        this.$editId = str;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        if (composer.D(intValue & 1, (intValue & 3) != 2)) {
            int titleRes;
            // Only null selects the add label, and any non-null id selects the edit label. Each
            // branch opens its own replace group so the composer tracks its string lookup
            // separately.
            if (this.$editId != null) {
                composer.startReplaceGroup(-2096088836);
                titleRes = LabelResources.add_source_edit_emby;
            } else {
                composer.startReplaceGroup(-2096087209);
                titleRes = LabelResources.add_source_emby;
            }
            String title = S0.e_2.b(composer, titleRes);
            // The group closes right after the lookup and before the text call, so only the
            // resource read sits inside the keyed branch group. The text call is shared by both
            // branches.
            composer.endReplaceGroup();
            androidx.compose.material3.C5_2.b(title, null, ThemePrimaryColors.getPrimaryColor(ColorsAccessor.INSTANCE, composer), 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131066);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
