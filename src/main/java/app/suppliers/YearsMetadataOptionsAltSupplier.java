/*
 * Lets one Function0 class yield GetYearsRequest.e() or MetadataOptions.f(), depending on the int
 * passed to the constructor.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.MetadataOptions;
import org.jellyfin.sdk.model.api.request.GetYearsRequest;

public final class YearsMetadataOptionsAltSupplier implements Function0 {
    public final int kind;

    public YearsMetadataOptionsAltSupplier(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return GetYearsRequest.e();
            // Every kind except 0 takes this branch, so 1 and 8 behave alike.
            default:
                return MetadataOptions.f();
        }
    }
}
