/*
 * Reads the host's sessionHolder when disposed, not when constructed, so it closes whichever
 * session is current at that moment. With no session it does nothing.
 */
package app.ui.textcontext;

import androidx.compose.runtime.DisposableEffectResult;

// Closes the current session, if any, when disposed.
public final class SessionDisposer implements DisposableEffectResult {

    public final TextContextMenuHost host;

    public SessionDisposer(TextContextMenuHost host) {
        this.host = host;
    }

    @Override
    public void dispose() {
        TextContextMenuHost.Session value = (TextContextMenuHost.Session) host.sessionHolder.getValue();
        if (value != null) value.close();
    }
}
