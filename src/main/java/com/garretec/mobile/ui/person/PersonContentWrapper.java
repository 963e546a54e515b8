/*
 * Function2 composable body that renders a person by passing the TmdbPersonResponse and Modifier
 * captured at construction to PersonScreen.PersonProfile, along with the composer and the flags
 * from L0_2.a(49).
 */
package com.garretec.mobile.ui.person;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import b0.L0_2;

import com.garretec.tv.data.api.TmdbPersonResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PersonContentWrapper implements Function2 {
    public final TmdbPersonResponse person;
    public final Modifier modifier;

    public PersonContentWrapper(TmdbPersonResponse person, Modifier modifier, int flags) {
        this.person = person;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // Derived from the constant 49 on each invocation, in the same way PersonSectionContent
        // uses 1.
        int changedFlags = L0_2.a(49);
        PersonScreen.PersonProfile(this.person, modifier, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
