/*
 * Reruns ContextMenuContent on the captured host with the captured anchor supplier, passing
 * L0_2.a(7) as flags on every rerun. ContextMenuContent registers it only while sessionHolder is
 * empty, so each rerun checks for a session again.
 */
package app.ui.textcontext;

import O5.F_2;

import androidx.compose.runtime.Composer;

import b0.L0_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Restart block for TextContextMenuHost.ContextMenuContent while no session is open.
public final class TextMenuContentComposable implements Function2 {

    public final TextContextMenuHost host;
    public final Function0 anchorProvider;

    public TextMenuContentComposable(TextContextMenuHost host, Function0 anchorProvider, int flags) {
        this.host = host;
        this.anchorProvider = anchorProvider;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        final Composer c = (Composer) composer;
        final Composer composer_ = c;
        host.ContextMenuContent(anchorProvider, composer_, L0_2.a(7));
        return F_2.a;
    }
}
