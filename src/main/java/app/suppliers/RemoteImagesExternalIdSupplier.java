/*
 * Chooses between a GetRemoteImagesRequest and an ExternalIdInfo static call by a selector set at
 * construction.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ExternalIdInfo;
import org.jellyfin.sdk.model.api.request.GetRemoteImagesRequest;

public final class RemoteImagesExternalIdSupplier implements Function0 {
    public final int selector;

    public RemoteImagesExternalIdSupplier(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return GetRemoteImagesRequest.a();
            default:
                // Selectors other than 0, including 1 and negatives, come here.
                return ExternalIdInfo.a();
        }
    }
}
