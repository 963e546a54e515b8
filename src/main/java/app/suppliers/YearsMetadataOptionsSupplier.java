/*
 * Bundles GetYearsRequest.h() and MetadataEditorInfo.a() into a Kotlin Function0 that picks the
 * call by its stored kind.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.MetadataEditorInfo;
import org.jellyfin.sdk.model.api.request.GetYearsRequest;

public final class YearsMetadataOptionsSupplier implements Function0 {
    public final int kind;

    public YearsMetadataOptionsSupplier(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return GetYearsRequest.h();
            // Catches every kind other than 0, such as 1 or -2.
            default:
                return MetadataEditorInfo.a();
        }
    }
}
