package app.ui.textcontext;

import b0.N_2;

import kotlin.jvm.functions.Function0;

// Kind 0 is the null default of the locals in ContextMenuDefaults; other kinds call a static factory.
public final class OpenLiveStreamSupplier implements Function0 {

    public final int kind;

    public OpenLiveStreamSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0: {
                // Kind 0 always returns null, whatever DefaultPolicy holds; any other kind calls
                // OpenLiveStreamDto.b().
                N_2 policy = ContextMenuDefaults.DefaultPolicy;
                return null;
            }
            default:
                return org.jellyfin.sdk.model.api.OpenLiveStreamDto.b();
        }
    }
}
