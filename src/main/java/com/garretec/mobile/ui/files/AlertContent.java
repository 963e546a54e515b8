/*
 * Renders a bar whose title and navigation slots are composable lambdas built through i0.i_2.c.
 * The bar's colours come from the current palette's container colour, and the navigation slot
 * wraps the given click callback.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.Composer;

import app.ui.ActionWrapper;
import com.garretec.mobile.ui.theme.ColorsAccessor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class AlertContent implements Function2 {
    public final Function0 $onClick;
    public final String $title;

    public AlertContent(String str, Function0 function0) {
        this.$title = str;
        this.$onClick = function0;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        if (composer.D(intValue & 1, (intValue & 3) != 2)) {
            // The fixed integer keys given to i0.i_2.c differ for the title and the navigation
            // slot, so the two lambdas get separate identities.
            i0.h_2 titleLambda = i0.i_2.c(-2035698449, new EmbyTitleContent(this.$title), composer);
            i0.h_2 navigationLambda = i0.i_2.c(263966125, new ActionWrapper(1, this.$onClick), composer);
            float alertContainerElevation = androidx.compose.material3.K5_2.a;
            ColorsAccessor.INSTANCE.getClass();
            // Only the container colour comes from the palette. The other three colour arguments
            // are passed as 0L.
            androidx.compose.material3.I_2.c(titleLambda, null, navigationLambda, null, 0.0f, null, androidx.compose.material3.K5_2.c(ColorsAccessor.currentPalette(composer).getContainerColor(), 0L, 0L, 0L, composer, 30), composer, 390, 186);
        } else {
            composer.x();
        }
        return Unit.INSTANCE;
    }
}
