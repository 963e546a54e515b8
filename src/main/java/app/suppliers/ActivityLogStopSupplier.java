/*
 * Returns, on each invoke, the result of one of four static calls chosen by the integer fixed at
 * construction; no result is stored between calls.
 */
package app.suppliers;

import com.garretec.mobile.data.emby.EmbyView;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ActivityLogEntryStopMessage;
import org.jellyfin.sdk.model.api.TimerInfoDto;
import org.jellyfin.sdk.model.api.request.GetItemImageRequest;

public final class ActivityLogStopSupplier implements Function0 {
  public final int kind;

  public ActivityLogStopSupplier(int i) {
    this.kind = i;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    switch (this.kind) {
    case 0: return GetItemImageRequest.b();
    case 1: return EmbyView.imageTagsByTypeSerializer();
    case 2: return ActivityLogEntryStopMessage.a();
    // Every kind other than 0, 1 and 2, for example 3 or -1, reaches this call.
    default: return TimerInfoDto.e();
    }
  }
}
