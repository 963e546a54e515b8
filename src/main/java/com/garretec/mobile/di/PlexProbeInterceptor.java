/*
 * Brackets each request with log lines: one before sending, with the URL, host and isPlexDirect
 * flag, and one after, with the response's d status and the elapsed milliseconds. A handshake
 * failure, a socket timeout and any other exception each get their own tagged line with the
 * elapsed time, then the same exception is rethrown, so callers see the original error. Elapsed
 * time is measured from a start time taken just before the outgoing line is written.
 */
package com.garretec.mobile.di;

import java.io.IOException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.Interceptor;

// Logs timing and outcome of every request, flagging plex.direct hosts.
public final class PlexProbeInterceptor implements Interceptor {
    @Override public final Y7.C_2 intercept(Interceptor.Chain chain) throws IOException {
        Y7.v_2 request = ((d8.f_2) chain).e;
        String url = request.a.i;
        long startTime = System.currentTimeMillis();
        String domain = request.a.d;
        // Computed once so that the outgoing line and every outcome line report the same
        // isPlexDirect value.
        boolean isPlexDirect = kotlin.text.x_2.y(domain, ".plex.direct", false);
        Z8.a_2.a_3 appLogger = Z8.a_2.a;
        String shortUrl = kotlin.text.y_2.y0(80, url);
        StringBuilder builder = new StringBuilder("[PlexProbe] --> ");
        q1.f_2.a(builder, request.b, " ", shortUrl, " host=");
        appLogger.d(builder.append(domain).append(" plexDirect=").append(isPlexDirect).toString());
        try {
            Y7.C_2 response = ((d8.f_2) chain).a(request);
            long elapsed = System.currentTimeMillis() - startTime;
            appLogger.d("[PlexProbe] <-- " + response.d + " " + kotlin.text.y_2.y0(60, url) + " (" + elapsed + "ms, plexDirect=" + isPlexDirect + ")");
            return response;
        } catch (SSLHandshakeException sslError) {
            long elapsed = System.currentTimeMillis() - startTime;
            String message = sslError.getMessage();
            // A null exception message is logged as msg=null and never passed to y0.
            Z8.a_2.a.e(sslError, "[PlexProbe] SSL_FAIL " + kotlin.text.y_2.y0(60, url) + " (" + elapsed + "ms, plexDirect=" + isPlexDirect + ", msg=" + (message != null ? kotlin.text.y_2.y0(80, message) : null) + ")");
            throw sslError;
        } catch (SocketTimeoutException timeout) {
            long elapsed = System.currentTimeMillis() - startTime;
            Z8.a_2.a.w("[PlexProbe] TIMEOUT " + kotlin.text.y_2.y0(60, url) + " (" + elapsed + "ms, plexDirect=" + isPlexDirect + ")");
            throw timeout;
        } catch (Exception error) {
            long elapsed = System.currentTimeMillis() - startTime;
            Z8.a_2.a.w("[PlexProbe] ERROR " + error.getClass().getSimpleName() + " " + kotlin.text.y_2.y0(60, url) + " (" + elapsed + "ms, plexDirect=" + isPlexDirect + ")");
            // Precise rethrow lets this compile: error is effectively final, so Java only requires
            // the checked types the try block can throw, and IOException covers them.
            throw error;
        }
    }
}
