/*
 * Function1 adapter that casts its argument to CastMember and returns
 * DetailViewModel.mapCastMember's result.
 */
package com.garretec.mobile.ui.detail;

import kotlin.jvm.functions.Function1;

import app.media.CastMember;

public final class SourceStateMapper implements Function1 {
    @Override
    public final Object invoke(Object o0) {
        return DetailViewModel.mapCastMember((CastMember) o0);
    }
}
