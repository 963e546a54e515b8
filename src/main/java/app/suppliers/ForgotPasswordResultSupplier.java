/*
 * Returns GetSearchHintsRequest.c() when built with 0 and ForgotPasswordResult.b() when built with
 * any other integer, making the call anew per invoke.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ForgotPasswordResult;
import org.jellyfin.sdk.model.api.request.GetSearchHintsRequest;

public final class ForgotPasswordResultSupplier implements Function0 {
  public final int kind;

  public ForgotPasswordResultSupplier(int i) {
    this.kind = i;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    switch (this.kind) {
    case 0: return GetSearchHintsRequest.c();
    default: return ForgotPasswordResult.b();
    }
  }
}
