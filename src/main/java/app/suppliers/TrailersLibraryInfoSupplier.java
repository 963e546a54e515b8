/*
 * Makes GetTrailersRequest.e() or LibraryUpdateInfo.f() available as a no-argument Function0,
 * chosen by the kind given at construction.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.LibraryUpdateInfo;
import org.jellyfin.sdk.model.api.request.GetTrailersRequest;

public final class TrailersLibraryInfoSupplier implements Function0 {
    public final int kind;

    public TrailersLibraryInfoSupplier(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return GetTrailersRequest.e();
            // Any non-zero kind, such as 1 or -4, returns LibraryUpdateInfo.f().
            default:
                return LibraryUpdateInfo.f();
        }
    }
}
