/*
 * Function0 over three branches: selector 0 and the default delegate to static calls, while 1
 * hands back DefaultValues.value.
 */
package app.suppliers;

import composition.LocalKey;

import defaults.DefaultValues;
import defaults.LocalKeys;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.GeneralCommand;
import org.jellyfin.sdk.model.api.request.GetSearchHintsRequest;

public final class IndexedProvider20 implements Function0 {

    public final int selector;

    public IndexedProvider20(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        // Checked on each invoke(); 1 is the only case that returns a field read instead of a
        // method call.
        switch (selector) {
            case 0:
                return GetSearchHintsRequest.b();
            case 1:
                LocalKey local = LocalKeys.key;
                return DefaultValues.value;
            default:
                return GeneralCommand.a();
        }
    }
}
