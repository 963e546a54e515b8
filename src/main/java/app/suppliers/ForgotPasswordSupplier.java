/*
 * Built with 0, each invoke returns GetSearchHintsRequest.e(); built with any other integer, it
 * returns ForgotPasswordAction.a() instead.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ForgotPasswordAction;
import org.jellyfin.sdk.model.api.request.GetSearchHintsRequest;

public final class ForgotPasswordSupplier implements Function0 {
  public final int kind;

  public ForgotPasswordSupplier(int i) {
    this.kind = i;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    // No result is kept, so repeated invokes repeat the call.
    switch (this.kind) {
    case 0: return GetSearchHintsRequest.e();
    default: return ForgotPasswordAction.a();
    }
  }
}
