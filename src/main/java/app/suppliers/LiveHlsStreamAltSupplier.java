/*
 * Selects one of three static calls by the integer fixed at construction and returns its result
 * each time invoke runs.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.BaseItemDto;
import org.jellyfin.sdk.model.api.UserPolicy;
import org.jellyfin.sdk.model.api.request.GetLiveHlsStreamRequest;

public final class LiveHlsStreamAltSupplier implements Function0 {
  public final int kind;

  public LiveHlsStreamAltSupplier(int i) {
    this.kind = i;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    switch (this.kind) {
    case 0: return GetLiveHlsStreamRequest.d();
    case 1: return BaseItemDto.P();
    // Every kind from 2 upward, and any negative kind, ends here.
    default: return UserPolicy.f();
    }
  }
}
