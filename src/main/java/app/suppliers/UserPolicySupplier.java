/*
 * Chooses among three static calls by the integer fixed at construction and returns the chosen
 * result on every invoke.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.BaseItemDto;
import org.jellyfin.sdk.model.api.UserPolicy;
import org.jellyfin.sdk.model.api.request.GetLiveHlsStreamDeprecatedRequest;

public final class UserPolicySupplier implements Function0 {
  public final int kind;

  public UserPolicySupplier(int i) {
    this.kind = i;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    switch (this.kind) {
    case 0: return GetLiveHlsStreamDeprecatedRequest.b();
    case 1: return BaseItemDto.A();
    // Kind 2 and any value outside 0 and 1, such as 4, call UserPolicy.c().
    default: return UserPolicy.c();
    }
  }
}
