/*
 * Holds two unrelated static helpers: one creates an empty WindowInsets.Builder, the other turns
 * on TLS session tickets for a socket through Android's SSLSockets.
 */
package app.splash;

import android.net.ssl.SSLSockets;
import android.view.WindowInsets;

import javax.net.ssl.SSLSocket;

public final class SslWindowHelper {

    public static WindowInsets.Builder newWindowInsetsBuilder() {
        return new WindowInsets.Builder();
    }

    public static void enableSessionTickets(SSLSocket socket) {
        SSLSockets.setUseSessionTickets(socket, true);
    }
}
