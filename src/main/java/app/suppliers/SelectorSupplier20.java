package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.FileSystemEntryInfo;
import org.jellyfin.sdk.model.api.request.GetResumeItemsRequest;

/**
 * Function0 whose result is chosen by {@code selector}.
 */
public final class SelectorSupplier20 implements Function0 {
    /**
     * Final; set only in the constructor.
     */
    public final int selector;

    public SelectorSupplier20(int selector) {
        this.selector = selector;
    }

    /**
     * Any nonzero selector, including negatives, returns from the default branch on every call.
     */
    @Override
    public final Object invoke() {
        // Route to selected function implementation
        switch (selector) {
            case 0: return GetResumeItemsRequest.b();
            default: return FileSystemEntryInfo.a();
        }
    }
}
