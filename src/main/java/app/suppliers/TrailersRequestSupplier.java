/*
 * Three-way Kotlin zero-argument function: the constructor fixes the variant, and variant 1
 * discovers decoder service providers through java.util.ServiceLoader on each call, while the
 * other variants return request or storage static-call results.
 */
package app.suppliers;

import coil3.util.DecoderServiceLoaderTarget;

import java.util.ServiceLoader;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.LibraryStorageDto;
import org.jellyfin.sdk.model.api.request.GetTrailersRequest;

public final class TrailersRequestSupplier implements Function0 {
    // Selects which value invoke() produces.
    public final int variant;

    public TrailersRequestSupplier(int i) {
        this.variant = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return GetTrailersRequest.i();
            case 1:
                // A new ServiceLoader is created each time, using DecoderServiceLoaderTarget's own
                // class loader so providers visible to that loader are found; its iterator passes
                // through the helper chain innermost first, so the final result depends on those
                // helpers.
                return X2.b_2.a(t7.r_2.s(t7.l_2.b(ServiceLoader.load(DecoderServiceLoaderTarget.class, DecoderServiceLoaderTarget.class.getClassLoader()).iterator())));
            // Every variant other than 0 and 1, negatives included, falls through here.
            default:
                return LibraryStorageDto.b();
        }
    }
}
