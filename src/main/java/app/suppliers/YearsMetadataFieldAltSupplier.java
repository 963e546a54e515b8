/*
 * Wraps GetYearsRequest.b() and MetadataField.a() in a Kotlin Function0, choosing between them by
 * the kind given at construction.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.MetadataField;
import org.jellyfin.sdk.model.api.request.GetYearsRequest;

public final class YearsMetadataFieldAltSupplier implements Function0 {
    public final int kind;

    public YearsMetadataFieldAltSupplier(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return GetYearsRequest.b();
            // Reached for any kind but 0, for example 1.
            default:
                return MetadataField.a();
        }
    }
}
