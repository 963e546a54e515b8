package com.garretec.tv.data.network.guangya;

import com.garretec.mobile.data.garretec.ByteHexFormatter;

import kotlin.jvm.functions.Function1;

/**
 * Passes one Byte to ByteHexFormatter. Any other argument type throws ClassCastException.
 */
public final class GuangYaSignFunction implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        Byte it = (Byte) obj;
        return new ByteHexFormatter().invoke(it);
    }
}
