/*
 * Calls one of three static methods, picked by an int fixed at construction, each time invoke
 * runs, and returns that call's result unchanged.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.BaseItemDto;
import org.jellyfin.sdk.model.api.UserDeletedMessage;
import org.jellyfin.sdk.model.api.request.GetLatestMediaRequest;

/**
 * Function0 whose result is chosen by {@code selector}.
 */
public final class SelectorSupplier01 implements Function0 {
    public final int selector;

    public SelectorSupplier01(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        // Route to selected function implementation
        switch (selector) {
            case 0: return GetLatestMediaRequest.d();
            case 1: return BaseItemDto.W();
            // Every selector other than 0 or 1 falls through here, negatives included; 2 and -5
            // both reach UserDeletedMessage.a().
            default: return UserDeletedMessage.a();
        }
    }
}
