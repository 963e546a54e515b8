/*
 * Chooses among three static calls by the integer given at construction, making the chosen call
 * anew on each invoke.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.BaseItemDto;
import org.jellyfin.sdk.model.api.UserPolicy;
import org.jellyfin.sdk.model.api.request.GetLiveHlsStreamDeprecatedRequest;

public final class BaseItemSupplier implements Function0 {
  public final int kind;

  public BaseItemSupplier(int i) {
    this.kind = i;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    switch (this.kind) {
    case 0: return GetLiveHlsStreamDeprecatedRequest.c();
    case 1: return BaseItemDto.t();
    // Kinds 2 and above, and any negative kind, take this branch.
    default: return UserPolicy.k();
    }
  }
}
