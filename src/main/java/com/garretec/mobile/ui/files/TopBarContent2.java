/*
 * Composable content that draws a Material3 card whose body is a DisclaimerCardContent built from
 * the two captured callbacks. The card's modifier is derived from the base modifier with the
 * values 1.0f and 16. Its colours come from the current palette's card container colour.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.garretec.mobile.ui.theme.ColorsAccessor;

import composables.ComposableLambdas;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TopBarContent2 implements Function2 {
    public final Function0 $onNavigate;
    public final Function0 $onAction;

    public TopBarContent2(Function0 function0, Function0 function02) {
        this.$onNavigate = function0;
        this.$onAction = function02;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Integer) obj2).intValue();
        // The check receives bit 0 of changed and whether the low two bits differ from 2. When it
        // is false, nothing in the card branch runs.
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            Modifier cardModifier = androidx.compose.foundation.layout.H0_2.f(androidx.compose.foundation.layout.W0_2.e(Modifier.a_2.b, 1.0f), 16);
            ColorsAccessor.INSTANCE.getClass();
            // The palette is read through the composer on each run, so the card's colours follow
            // whatever palette is current at that composition.
            androidx.compose.material3.g0_2 cardColors = androidx.compose.material3.h0_2.a(ColorsAccessor.currentPalette(composer).getCardContainer(), composer);
            // The body lambda is keyed by a fixed integer and wraps both callbacks, in constructor
            // order, for DisclaimerCardContent.
            androidx.compose.material3.l0_2.a(cardModifier, ((androidx.compose.material3.h4_2) composer.L(androidx.compose.material3.i4_2.a_5)).c, cardColors, null, ComposableLambdas.rememberLambda(-310695326, new DisclaimerCardContent(this.$onNavigate, this.$onAction), composer), composer, 196614, 24);
        } else {
            composer.x();
        }
        return O5.F_2.a;
    }
}
