/*
 * Returns GetUpcomingEpisodesRequest.a() when constructed with 0 and MediaProtocol.a() for any
 * other integer, making the call again each time invoke runs.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.MediaProtocol;
import org.jellyfin.sdk.model.api.request.GetUpcomingEpisodesRequest;

public final class UpcomingEpisodesSupplier implements Function0 {
  public final int kind;

  public UpcomingEpisodesSupplier(int i) {
    this.kind = i;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    switch (this.kind) {
    case 0: return GetUpcomingEpisodesRequest.a();
    default: return MediaProtocol.a();
    }
  }
}
