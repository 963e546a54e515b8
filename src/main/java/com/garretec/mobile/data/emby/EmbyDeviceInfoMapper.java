/*
 * Returns whatever EmbyDeviceInfo.fromPair builds from the input, which is cast to n_2 first.
 */
package com.garretec.mobile.data.emby;

import O5.n_2;

import kotlin.jvm.functions.Function1;

public final class EmbyDeviceInfoMapper implements Function1 {
    @Override public final Object invoke(Object input) { return EmbyDeviceInfo.fromPair((n_2) input); }
}
