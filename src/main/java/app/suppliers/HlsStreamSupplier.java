/*
 * Chooses between three static calls by the constructor's integer and returns the chosen result on
 * each invoke without storing it.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.BaseItemDto;
import org.jellyfin.sdk.model.api.UserItemDataDto;
import org.jellyfin.sdk.model.api.request.GetLiveHlsStreamDeprecatedRequest;

public final class HlsStreamSupplier implements Function0 {
  public final int kind;

  public HlsStreamSupplier(int i) {
    this.kind = i;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    switch (this.kind) {
    case 0: return GetLiveHlsStreamDeprecatedRequest.d();
    case 1: return BaseItemDto.J();
    // For example, kind 5 comes here, the same as kind 2.
    default: return UserItemDataDto.b();
    }
  }
}
