/*
 * Offers GetYearsRequest.i() or MetadataEditorInfo.d() as a no-argument Function0, selected by the
 * kind fixed when the instance is built.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.MetadataEditorInfo;
import org.jellyfin.sdk.model.api.request.GetYearsRequest;

public final class YearsMetadataFieldSupplier implements Function0 {
    public final int kind;

    public YearsMetadataFieldSupplier(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return GetYearsRequest.i();
            // All non-zero kinds, negative ones included, return MetadataEditorInfo.d().
            default:
                return MetadataEditorInfo.d();
        }
    }
}
