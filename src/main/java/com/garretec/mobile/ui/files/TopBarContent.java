/*
 * Composable content that passes two keyed lambdas to androidx.compose.material3.I_2.c. One is an
 * IconPainter over the title, the other an ErrorReporter over the PlexSourceViewModel and the back
 * callback. The container color is the palette's b() value, passed through K5_2.c, as in
 * ActionBarContent.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.theme.ColorsAccessor;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TopBarContent implements Function2 {
    public final String title;
    public final PlexSourceViewModel viewModel;
    public final Function0 onBack;

    public TopBarContent(String str, PlexSourceViewModel plexSourceViewModel, Function0 function0) {
        this.title = str;
        this.viewModel = plexSourceViewModel;
        this.onBack = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // With changed = 2 the second gate argument is false, so composer.x() runs.
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            i0.h_2 titleContent = i0.i_2.c(1110489151, new IconPainter(this.title), composer);
            // ErrorReporter fills the third slot and the fourth is null, whereas ActionBarContent
            // fills both. The flags here are 390 and 186 rather than 3462 and 178.
            i0.h_2 actionsContent = i0.i_2.c(-884813571, new ErrorReporter(viewModel, this.onBack), composer);
            float defaultDimension = androidx.compose.material3.K5_2.a;
            ColorsAccessor colorsAccessor = ColorsAccessor.INSTANCE;
            colorsAccessor.getClass();
            androidx.compose.material3.I_2.c(titleContent, null, actionsContent, null, 0.0f, null, androidx.compose.material3.K5_2.c(ColorsAccessor.currentPalette(composer).b(), 0L, 0L, 0L, composer, 30), composer, 390, 186);
        } else {
            composer.x();
        }
        return kotlin.Unit.INSTANCE;
    }
}
