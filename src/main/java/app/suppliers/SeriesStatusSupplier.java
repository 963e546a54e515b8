/*
 * Kind 0 returns GetArtistsRequest.d(); any other integer given at construction returns
 * SeriesStatus.a(), with the call repeated per invoke.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.SeriesStatus;
import org.jellyfin.sdk.model.api.request.GetArtistsRequest;

public final class SeriesStatusSupplier implements Function0 {
  public final int kind;

  public SeriesStatusSupplier(int i) {
    this.kind = i;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    switch (this.kind) {
    case 0: return GetArtistsRequest.d();
    default: return SeriesStatus.a();
    }
  }
}
