/*
 * For kind 0 returns GetResumeItemsRequest.g(), otherwise ForceKeepAliveMessage.a(); the call is
 * repeated on each invoke rather than stored.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ForceKeepAliveMessage;
import org.jellyfin.sdk.model.api.request.GetResumeItemsRequest;

public final class ForceKeepAliveSupplier implements Function0 {
  /**
   * Fixed at construction; only 0 is treated specially.
   */
  public final int kind;

  public ForceKeepAliveSupplier(int i) {
    this.kind = i;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    switch (this.kind) {
    case 0: return GetResumeItemsRequest.g();
    default: return ForceKeepAliveMessage.a();
    }
  }
}
