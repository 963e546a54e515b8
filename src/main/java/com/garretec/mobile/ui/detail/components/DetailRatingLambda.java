/*
 * Renders one cast member through DetailComponents.CastMemberItem, carrying the CastMember, two
 * float sizes, a click action and a modifier from construction to each invoke.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import b0.L0_2;

import app.media.CastMember;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DetailRatingLambda implements Function2 {
    public final CastMember castMember;
    /**
     * The two floats keep their constructor order and reach CastMemberItem as its second and third
     * arguments.
     */
    public final float primarySize;
    public final float secondarySize;
    public final Function0 onClick;
    public final Modifier modifier;

    public DetailRatingLambda(CastMember castMember, float f, float f2, Function0 function0, Modifier modifier, int i) {
        this.castMember = castMember;
        this.primarySize = f;
        this.secondarySize = f2;
        this.onClick = function0;
        this.modifier = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The Integer given to invoke is unboxed and dropped; the flag value is always L0_2.a(1).
        int iUpdateChangedFlags = L0_2.a(1);
        Function0 function0 = this.onClick;
        Modifier modifier = this.modifier;
        DetailComponents.CastMemberItem(this.castMember, this.primarySize, this.secondarySize, function0, modifier, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
