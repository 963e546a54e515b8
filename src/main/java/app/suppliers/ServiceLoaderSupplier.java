/*
 * Three-way selector keyed by caseIndex; its index 1 branch looks up FetcherServiceLoaderTarget
 * providers through java.util.ServiceLoader on every invoke.
 */
package app.suppliers;

import coil3.util.FetcherServiceLoaderTarget;

import java.util.ServiceLoader;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.LibraryOptionsResultDto;
import org.jellyfin.sdk.model.api.request.GetTrailersRequest;

/**
 * Returns one of several values, chosen by the index given at construction.
 */
public final class ServiceLoaderSupplier implements Function0<Object> {
    public final int caseIndex;
    public ServiceLoaderSupplier(int ci) { this.caseIndex = ci; }
    @Override
    public Object invoke() {
        switch (caseIndex) {
            case 0:
                return GetTrailersRequest.n();
            case 1:
                // A new ServiceLoader is created on each invoke using the target class's own class
                // loader rather than the thread context loader. Providers are found lazily as the
                // iterator advances.
                return X2.b_2.a(t7.r_2.s(t7.l_2.b(ServiceLoader.load(FetcherServiceLoaderTarget.class, FetcherServiceLoaderTarget.class.getClassLoader()).iterator())));
            default:
                return LibraryOptionsResultDto.b();
        }
    }
}
