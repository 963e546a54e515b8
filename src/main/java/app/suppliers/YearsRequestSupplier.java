/*
 * Returns from invoke the result of the static call that kind selects, out of two.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.MetadataOptions;
import org.jellyfin.sdk.model.api.request.GetYearsRequest;

public final class YearsRequestSupplier implements Function0 {
    public final int kind;

    public YearsRequestSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // Any kind other than 0 yields the default call's result, each time invoke runs.
        switch (this.kind) {
            case 0:
                return GetYearsRequest.a();
            default:
                return MetadataOptions.e();
        }
    }
}
