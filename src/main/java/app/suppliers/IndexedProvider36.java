/*
 * Three-branch Function0: selector 0 and the default return static call results, and 1 returns
 * MpvNativeSupport.provideValue() after checking that its singleton is non-null.
 */
package app.suppliers;

import java.util.Objects;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.GeneralCommandMessage;
import org.jellyfin.sdk.model.api.request.GetSeasonsRequest;

import app.mpv.MpvNativeSupport;

public final class IndexedProvider36 implements Function0 {

    public final int selector;

    public IndexedProvider36(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return GetSeasonsRequest.a();
            case 1:
                // Throws NullPointerException when INSTANCE is null, so provideValue() is never
                // reached in that case.
                Objects.requireNonNull(MpvNativeSupport.INSTANCE);
                return MpvNativeSupport.provideValue();
            default:
                return GeneralCommandMessage.b();
        }
    }
}
