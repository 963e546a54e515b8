/*
 * Writes the first list, then the separator, then the second list and then the suffix into the
 * caller's StringBuilder, each list appearing as its own toString text.
 */
package com.garretec.mobile.data.emby;

import java.util.List;

public final class EmbyListJoiner {
    public static void appendLists(StringBuilder builder, List first, String separator, List second, String suffix) {
        builder.append(first); builder.append(separator); builder.append(second); builder.append(suffix);
    }
}
