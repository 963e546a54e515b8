/*
 * Casts its single argument to S7.f_2, forwards it to the static configure helper and returns
 * whatever that helper gives back.
 */
package com.garretec.mobile.data.emby;

import kotlin.jvm.functions.Function1;

public final class EmbyAuthenticateMapper implements Function1 {
    @Override public final Object invoke(Object input) { return EmbyApiClient$Companion$authenticate$2.configure((S7.f_2) input); }
}
