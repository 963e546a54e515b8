/*
 * Holds one request's url, method, body and timestamp, plus optional headers and extras maps, in
 * final fields. A static current field can hold one shared instance and starts null.
 */
package com.ss.android.melrevan.base;

import java.util.LinkedHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PayParams {
    @NotNull
    public final String url;
    @NotNull
    public final String method;
    @NotNull
    public final String body;
    public final long timestamp;
    @Nullable
    public final LinkedHashMap<String, String> headers;
    @Nullable
    public final LinkedHashMap<String, Object> extras;

    public PayParams(final String url, final String method, final String body, long timestamp,
                     LinkedHashMap<String, String> headers, LinkedHashMap<String, Object> extras) {
        this.url = url;
        this.method = method;
        this.body = body;
        this.timestamp = timestamp;
        // Both maps are kept by reference, so later changes made by the caller show through.
        this.headers = headers;
        this.extras = extras;
    }

    @Nullable
    public static PayParams current = null;

}
