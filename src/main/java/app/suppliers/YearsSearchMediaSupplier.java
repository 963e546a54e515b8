/*
 * Picks one of three static calls by the int given at construction, one of them building a
 * SearchEmbyMediaUseCase through createDefault(), and returns its result when the Function0 is
 * invoked.
 */
package app.suppliers;

import com.garretec.mobile.domain.discover.SearchEmbyMediaUseCase;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.MetadataEditorInfo;
import org.jellyfin.sdk.model.api.request.GetYearsRequest;

public final class YearsSearchMediaSupplier implements Function0 {
    public final int kind;

    public YearsSearchMediaSupplier(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return GetYearsRequest.c();
            case 1:
                return SearchEmbyMediaUseCase.createDefault();
            // Only 0 and 1 are matched, so kind 2 and any other value return
            // MetadataEditorInfo.f().
            default:
                return MetadataEditorInfo.f();
        }
    }
}
