/*
 * Uses OkHttp's public Request API to give requests without a User-Agent the configured value
 * before they proceed, and forwards requests that already carry one as they are.
 */
package com.garretec.mobile.di;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

// Adds the User-Agent header unless the request already has one.
public final class UserAgentInterceptor implements Interceptor {
    public final String userAgent;
    public UserAgentInterceptor(String userAgent) { this.userAgent = userAgent; }
    @Override public final Response intercept(Chain it) throws IOException {
        Chain x = it;
        Request request = x.request();
        String v = request.header("User-Agent");
        // Only a missing header triggers a rewrite, because header returns null only when it is
        // absent; an empty value still counts as present.
        if (v != null) { return x.proceed(request); }
        Request.Builder builder = request.newBuilder();
        builder.header("User-Agent", userAgent);
        // newBuilder copies the original request, and Builder.header replaces rather than adds, so
        // exactly one User-Agent is sent.
        return x.proceed(builder.build());
    }
}
