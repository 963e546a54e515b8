/*
 * For kind 0 each invoke returns GetArtistsRequest.b(); for any other kind it returns
 * SeriesTimerCancelledMessage.a(), with nothing stored.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.SeriesTimerCancelledMessage;
import org.jellyfin.sdk.model.api.request.GetArtistsRequest;

public final class SeriesTimerSupplier implements Function0 {
  /**
   * Final; one instance never changes branch.
   */
  public final int kind;

  public SeriesTimerSupplier(int i) {
    this.kind = i;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    switch (this.kind) {
    case 0: return GetArtistsRequest.b();
    default: return SeriesTimerCancelledMessage.a();
    }
  }
}
