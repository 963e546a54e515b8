/*
 * Builds the help top bar via I_2.c with two keyed lambdas: a title from HelpTitleText for the
 * topic, and a navigation icon from HelpNavIconContent that runs onBack.
 */
package com.garretec.mobile.ui.help;

import O5.F_2;

import androidx.compose.material3.I_2;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class HelpTopBarContent implements Function2 {
    public final HelpTopic topic;
    public final Function0 onBack;

    public HelpTopBarContent(HelpTopic helpTopic, Function0 function0) {
        this.topic = helpTopic;
        this.onBack = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        if (composer.D(((Integer) obj2).intValue() & 1, (((Integer) obj2).intValue() & 3) != 2)) {
            // Both content objects are created anew each time this runs; the fixed integer keys
            // passed to i0.i_2.c keep each slot distinct.
            I_2.c(i0.i_2.c(-2133662786, new HelpTitleText(this.topic), composer), null, i0.i_2.c(-1795159616, new HelpNavIconContent(this.onBack), composer), null, 0.0f, null, null, composer, 390, 250);
        } else {
            composer.x();
        }
        return F_2.a;
    }
}
