package com.garretec.mobile.data.garretec;

import java.util.Arrays;

import kotlin.jvm.functions.Function1;

// Formats a byte as two lowercase hex digits.
public final class ByteHexFormatter implements Function1 {
    @Override public final Object invoke(Object input) {
        // For a negative Byte, %02x prints its unsigned 8-bit value, so -1 gives "ff".
        return String.format("%02x", Arrays.copyOf(new Object[]{(Byte) input}, 1));
    }
}
