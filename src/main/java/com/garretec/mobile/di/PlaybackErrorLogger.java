/*
 * Sends each request on unchanged and inspects the response once it returns. When the response's p
 * flag is false, it logs the endpoint name, the d status and the Range header.
 */
package com.garretec.mobile.di;

import com.garretec.mobile.data.emby.EmbyPlaybackRoutes;

import java.io.IOException;

import okhttp3.Interceptor;

// Logs unsuccessful playback responses with endpoint, status and range.
public final class PlaybackErrorLogger implements Interceptor {
    @Override public final Y7.C_2 intercept(Chain x) throws IOException {
        d8.f_2 it = (d8.f_2) x;
        Y7.v_2 request = it.e;
        Y7.C_2 call = it.a(request);
        if (!call.p) {
            String c = EmbyPlaybackRoutes.INSTANCE.endpoint(request.a.i);
            String v = request.c.d("Range");
            // A missing Range header is logged as range=none rather than null.
            if (v == null) { v = "none"; }
            Z8.a_2.a.e("[PlaybackNetwork] event=HTTP_ERROR endpoint=%s status=%d range=%s", c, call.d, v);
        }
        // The response is returned whether or not it was logged, so the logging never changes the
        // result.
        return call;
    }
}
