/*
 * Hands each hostname check to the platform's default HTTPS verifier and logs the outcome together
 * with the peer's principal name. Looking up the peer never changes the verdict.
 */
package com.garretec.mobile.data.plex;

import androidx.media3.common.m0_2;

import java.security.Principal;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

// Checks the hostname with the platform's default verifier and logs the peer principal.
public final class AllowAllHostnameVerifier implements HostnameVerifier {
    @Override public final boolean verify(String hostname, SSLSession session) {
        PlexSsl plexSsl = PlexSsl.INSTANCE;
        String peer = "unavailable";
        // Any failure while reading the principal, such as the SSLPeerUnverifiedException that
        // SSLSession throws for an unverified peer, leaves peer as "unavailable" and does not
        // abort verification.
        try {
            Principal peerPrincipal = session.getPeerPrincipal();
            String name;
            // A null principal and a null name are both logged as "unknown".
            if (peerPrincipal == null || (name = peerPrincipal.getName()) == null) {
                name = "unknown";
            }
            peer = kotlin.text.y_2.y0(60, name);
        } catch (Throwable e) {
            // peer stays "unavailable"
        }
        // The returned verdict comes only from the default verifier.
        boolean verified = HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        Z8.a_2.a.d(m0_2.a("[PlexSsl] HostnameVerifier: hostname=", hostname, ", peer=", peer, verified ? " (verified)" : " (rejected)"));
        return verified;
    }
}
