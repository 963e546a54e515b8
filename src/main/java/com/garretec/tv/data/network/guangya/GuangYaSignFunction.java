package com.garretec.tv.data.network.guangya;

import kotlin.jvm.functions.Function1;

/**
 * Passes one Byte to formatHexByte. Any other argument type throws ClassCastException.
 */
public final class GuangYaSignFunction implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        Byte it = (Byte) obj;
        return GuangYaSignInterceptor.Companion.formatHexByte(it);
    }
}
