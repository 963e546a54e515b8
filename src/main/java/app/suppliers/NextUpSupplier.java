/*
 * Returns GetNextUpDeprecatedRequest.d() when constructed with 0 and ConfigImageTypes.b() when
 * constructed with any other integer, with the call made per invoke.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ConfigImageTypes;
import org.jellyfin.sdk.model.api.request.GetNextUpDeprecatedRequest;

public final class NextUpSupplier implements Function0 {
  public final int kind;

  public NextUpSupplier(int i) {
    this.kind = i;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    switch (this.kind) {
    case 0: return GetNextUpDeprecatedRequest.d();
    default: return ConfigImageTypes.b();
    }
  }
}
