/*
 * Static helpers that turn values into an int hash or append fixed sequences of parts to a
 * StringBuilder owned by the caller.
 */
package com.garretec.mobile.data.emby;

import java.util.UUID;

public final class EmbyKeyBuilders {
    public static int hashKey(UUID uuid, int i, int i2) {
        // Adds i before multiplying by i2. A UUID hash of 10 with i=3 and i2=31 gives (10+3)*31 =
        // 403, and int arithmetic wraps silently on overflow.
        return (uuid.hashCode() + i) * i2;
    }

    // Appends text, label, flag and suffix in that order.
    public static void appendParts(String text, String label, String suffix, StringBuilder builder, boolean flag) {
        builder.append(text); builder.append(label); builder.append(flag); builder.append(suffix);
    }

    public static void appendIntegerPair(StringBuilder builder, Integer first, String separator, Integer second, String suffix) {
        // Integer has no append overload of its own, so append(Object) is used and a null first or
        // second is written as the text null.
        builder.append(first); builder.append(separator); builder.append(second); builder.append(suffix);
    }
}
