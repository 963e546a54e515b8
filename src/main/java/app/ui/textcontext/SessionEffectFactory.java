package app.ui.textcontext;

import kotlin.jvm.functions.Function1;

// Effect block whose result closes the open session when disposed.
public final class SessionEffectFactory implements Function1 {

    public final TextContextMenuHost host;

    public SessionEffectFactory(TextContextMenuHost host) {
        this.host = host;
    }

    @Override
    public Object invoke(Object composable) {
        // Each run builds a new disposer bound to the same host; the argument is ignored.
        return new SessionDisposer(host);
    }
}
