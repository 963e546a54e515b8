/*
 * Returns GetArtistsRequest.a() when the constructor was given 0 and SeriesInfo.b() for any other
 * integer, making the call again on every invoke.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.SeriesInfo;
import org.jellyfin.sdk.model.api.request.GetArtistsRequest;

public final class ArtistsSupplier implements Function0 {
  public final int kind;

  public ArtistsSupplier(int i) {
    this.kind = i;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    switch (this.kind) {
    case 0: return GetArtistsRequest.a();
    default: return SeriesInfo.b();
    }
  }
}
