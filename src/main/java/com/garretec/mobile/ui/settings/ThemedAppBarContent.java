package com.garretec.mobile.ui.settings;

import androidx.compose.material3.K5_2;
import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.theme.ColorsAccessor;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Top app bar with the title and a navigation button, using the current palette's background
 * color.
 */
public final class ThemedAppBarContent implements Function2 {
    public final String title;
    public final Function0 onNavigate;

    public ThemedAppBarContent(String title, Function0 onNavigate) {
        this.title = title;
        this.onNavigate = onNavigate;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            // Both slot contents are created on each pass, capturing the current title and
            // onNavigate.
            i0.h_2 label = i0.i_2.c(21308281, new ThemedLabelContent(this.title), composer);
            i0.h_2 closeButton = i0.i_2.c(40849403, new ClickableButtonContent(onNavigate), composer);
            float elevation = K5_2.a;
            ColorsAccessor.INSTANCE.getClass();
            // Only the background color is given to K5_2.c, and the other three color arguments
            // are 0L.
            androidx.compose.material3.I_2.c(label, null, closeButton,
                    null, 0.0F, null,
                    K5_2.c(ColorsAccessor.currentPalette(composer).getBackground(), 0L, 0L, 0L, composer, 30),
                    composer, 390, 186);
        } else {
            composer.x();
        }
        return O5.F_2.a;
    }
}
