/*
 * Builds a short text form of a Uri from its scheme, host, port and path, leaving out the query
 * and fragment.
 */
package com.garretec.tv.data.subtitle;

import android.net.Uri;

public final class SubtitleUriFormatter {
    public static final String describeUri(Uri uri) {
        String host = uri.getHost();
        if (host == null) {
            String path = uri.getPath();
            if (path == null) {
                path = "";
            }
            return "<no-host>".concat(path);
        }
        int port = uri.getPort();
        String scheme = uri.getScheme();
        if (scheme == null) {
            scheme = "?";
        }
        String portPart = port != -1 ? ":" + port : "";
        String path2 = uri.getPath();
        return scheme + "://" + host + portPart + (path2 != null ? path2 : "");
    }
}
