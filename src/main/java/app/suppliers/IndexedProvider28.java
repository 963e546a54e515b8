/*
 * Three-branch Function0: 0 and the default call static methods, while 1 checks that
 * MpvNativeSupport.INSTANCE is set and then returns MpvNativeSupport.provideValue().
 */
package app.suppliers;

import java.util.Objects;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.GeneralCommand;
import org.jellyfin.sdk.model.api.request.GetSeasonsRequest;

import app.mpv.MpvNativeSupport;

public final class IndexedProvider28 implements Function0 {

    public final int selector;

    public IndexedProvider28(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return GetSeasonsRequest.e();
            case 1:
                // Throws NullPointerException at once if the singleton is null, before
                // provideValue() runs.
                Objects.requireNonNull(MpvNativeSupport.INSTANCE);
                return MpvNativeSupport.provideValue();
            default:
                return GeneralCommand.c();
        }
    }
}
