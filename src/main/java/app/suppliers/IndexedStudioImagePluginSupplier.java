/*
 * Two-way supplier whose constructor index chooses which static call invoke returns.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.IPlugin;
import org.jellyfin.sdk.model.api.request.GetStudioImageRequest;

public final class IndexedStudioImagePluginSupplier implements Function0 {
    public final int index;

    public IndexedStudioImagePluginSupplier(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // 0 gives GetStudioImageRequest.a(), and every other index gives IPlugin.a().
        switch (this.index) {
            case 0:
                return GetStudioImageRequest.a();
            default:
                return IPlugin.a();
        }
    }
}
