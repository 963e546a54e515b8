/*
 * Selects one of four static calls by the integer supplied at construction and returns its result
 * each time invoke runs, storing nothing.
 */
package app.suppliers;

import com.garretec.mobile.data.emby.EmbyView;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ActivityLogEntryQueryResult;
import org.jellyfin.sdk.model.api.TimerInfoDto;
import org.jellyfin.sdk.model.api.request.GetItemImageByIndexRequest;

public final class EmbyViewSupplier implements Function0 {
  public final int kind;

  public EmbyViewSupplier(int i) {
    this.kind = i;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    switch (this.kind) {
    case 0: return GetItemImageByIndexRequest.b();
    case 1: return EmbyView.imageTagsSerializer();
    case 2: return ActivityLogEntryQueryResult.a();
    // Kind 3 and any value outside 0 to 2, such as 9, call TimerInfoDto.b().
    default: return TimerInfoDto.b();
    }
  }
}
