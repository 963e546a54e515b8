/*
 * Returns GetArtistsRequest.h() for kind 0 and SeriesTimerCancelledMessage.b() for all other
 * kinds, making the call on each invoke without storing it.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.SeriesTimerCancelledMessage;
import org.jellyfin.sdk.model.api.request.GetArtistsRequest;

public final class SeriesTimerCancelSupplier implements Function0 {
  public final int kind;

  public SeriesTimerCancelSupplier(int i) {
    this.kind = i;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    switch (this.kind) {
    case 0: return GetArtistsRequest.h();
    // Reached by 1, by -1 and by any other nonzero kind.
    default: return SeriesTimerCancelledMessage.b();
    }
  }
}
