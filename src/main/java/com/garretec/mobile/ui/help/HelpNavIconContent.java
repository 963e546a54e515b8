/*
 * Renders the navigation icon of the help top bar. It passes the stored click callback and the
 * shared HelpLambdas default content to y1_2.a, or calls composer.x() when composer.D returns
 * false.
 */
package com.garretec.mobile.ui.help;

import O5.F_2;

import androidx.compose.material3.y1_2;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class HelpNavIconContent implements Function2 {
    /**
     * Supplied by HelpTopBarContent, which passes the screen's onBack here.
     */
    public final Function0 onClick;

    public HelpNavIconContent(Function0 function0) {
        this.onClick = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        if (composer.D(((Integer) obj2).intValue() & 1, (((Integer) obj2).intValue() & 3) != 2)) {
            HelpLambdas.INSTANCE.getClass();
            Function2 defaultLambda = HelpLambdas.getDefaultLambda();
            y1_2.a(this.onClick, null, false, null, defaultLambda, composer, 196608, 30);
        } else {
            composer.x();
        }
        return F_2.a;
    }
}
