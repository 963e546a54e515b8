/*
 * Each invoke returns the result of one of three static calls, selected by the integer passed to
 * the constructor.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ActivityLogEntryMessage;
import org.jellyfin.sdk.model.api.TimerEventInfo;
import org.jellyfin.sdk.model.api.request.GetItemImageByIndexRequest;

public final class ItemImageIndexSupplier implements Function0 {
  public final int kind;

  public ItemImageIndexSupplier(int i) {
    this.kind = i;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    switch (this.kind) {
    case 0: return GetItemImageByIndexRequest.c();
    case 1: return ActivityLogEntryMessage.b();
    // Kind 2, as well as any negative or larger kind, calls TimerEventInfo.a().
    default: return TimerEventInfo.a();
    }
  }
}
