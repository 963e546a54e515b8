/*
 * Captures a number, title, content function and flag value, and on invoke forwards them to
 * SimilarComponents.SectionContainer with the current Composer.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;

import b0.L0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public final class DetailChipLambda implements Function2 {
    public final String title;
    public final int number;
    /**
     * Flag value from the creator; invoke ORs 1 into it before passing it through L0_2.a.
     */
    public final int changed;
    public final Function4 content;

    public DetailChipLambda(int i, String str, Function4 function4, int i2) {
        this.number = i;
        this.title = str;
        this.content = function4;
        this.changed = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Bit 0 is set whatever the stored value: a stored 4 becomes 5 and a stored 5 stays 5. The
        // Integer argument of invoke is not used.
        int iUpdateChangedFlags = L0_2.a(this.changed | 1);
        int i = this.number;
        SimilarComponents.SectionContainer(i, this.title, this.content, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
