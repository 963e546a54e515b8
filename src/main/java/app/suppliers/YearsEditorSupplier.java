/*
 * Kotlin zero-argument function that returns one of two values, chosen by the constructor's
 * variant, making the static call afresh on each invoke().
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.MetadataEditorInfo;
import org.jellyfin.sdk.model.api.request.GetYearsRequest;

public final class YearsEditorSupplier implements Function0 {
    // Selects which value invoke() produces.
    public final int variant;

    public YearsEditorSupplier(int i) {
        this.variant = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return GetYearsRequest.d();
            // Every variant except 0, negative ones too, takes this branch.
            default:
                return MetadataEditorInfo.e();
        }
    }
}
