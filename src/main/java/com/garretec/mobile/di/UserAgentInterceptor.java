package com.garretec.mobile.di;

import java.io.IOException;

import okhttp3.Interceptor;

// Adds the User-Agent header unless the request already has one.
public final class UserAgentInterceptor implements Interceptor {
    public final String userAgent;
    public UserAgentInterceptor(String userAgent) { this.userAgent = userAgent; }
    @Override public final Y7.C_2 intercept(Chain it) throws IOException {
        d8.f_2 x = (d8.f_2) it;
        Y7.v_2 request = x.e;
        String v = request.c.d("User-Agent");
        // An existing User-Agent is kept as it is, and only requests without one get the
        // configured value.
        if (v != null) { return x.a(request); }
        Y7.v_2.a_2 builder = request.a();
        builder.c("User-Agent", userAgent);
        return x.a(new Y7.v_2(builder));
    }
}
