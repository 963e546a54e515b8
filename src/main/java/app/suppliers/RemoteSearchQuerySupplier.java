/*
 * Returns GetArtistsRequest.k() for kind 0 and SeriesInfoRemoteSearchQuery.a() for every other
 * kind, making the call again on each invoke.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.SeriesInfoRemoteSearchQuery;
import org.jellyfin.sdk.model.api.request.GetArtistsRequest;

public final class RemoteSearchQuerySupplier implements Function0 {
  /**
   * Fixed at construction and read on each invoke.
   */
  public final int kind;

  public RemoteSearchQuerySupplier(int i) {
    this.kind = i;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    switch (this.kind) {
    case 0: return GetArtistsRequest.k();
    default: return SeriesInfoRemoteSearchQuery.a();
    }
  }
}
