/*
 * Function2 composable body that calls PersonScreen.PersonDetailContent with the person id, action
 * and content captured at construction, plus the composer and flags from L0_2.a(1).
 */
package com.garretec.mobile.ui.person;

import androidx.compose.runtime.Composer;

import b0.L0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PersonSectionContent implements Function2 {
    public final int personId;
    public final Function0 action;
    public final Function2 content;

    public PersonSectionContent(int personId, Function0 action, Function2 content, int flags) {
        this.personId = personId;
        this.action = action;
        this.content = content;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // Derived from the constant 1 on each invocation, in the same way PersonContentWrapper
        // uses 49.
        int changedFlags = L0_2.a(1);
        Function0 action = this.action;
        Function2 content = this.content;
        PersonScreen.PersonDetailContent(this.personId, action, content, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
