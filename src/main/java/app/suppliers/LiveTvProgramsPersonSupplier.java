/*
 * Two-choice Kotlin zero-argument function: invoke() switches on the variant given to the
 * constructor and makes a fresh static call each time, caching nothing.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.BaseItemPerson;
import org.jellyfin.sdk.model.api.request.GetLiveTvProgramsRequest;

public final class LiveTvProgramsPersonSupplier implements Function0 {
    // Selects which value invoke() produces.
    public final int variant;

    public LiveTvProgramsPersonSupplier(int i) {
        this.variant = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return GetLiveTvProgramsRequest.i();
            // Reached by every variant except 0, including negative ones.
            default:
                return BaseItemPerson.b();
        }
    }
}
