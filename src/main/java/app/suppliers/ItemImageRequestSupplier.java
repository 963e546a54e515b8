/*
 * Switches on the constructor's integer to return one of four results, making the chosen call
 * again on every invoke.
 */
package app.suppliers;

import com.garretec.mobile.data.emby.EmbyView;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ActivityLogEntryStartMessage;
import org.jellyfin.sdk.model.api.TimerInfoDto;
import org.jellyfin.sdk.model.api.request.GetItemImageRequest;

public final class ItemImageRequestSupplier implements Function0 {
  public final int kind;

  public ItemImageRequestSupplier(int i) {
    this.kind = i;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    switch (this.kind) {
    case 0: return GetItemImageRequest.a();
    // Kind 1 returns the result of EmbyView.backdropImageTagsSerializer() unchanged.
    case 1: return EmbyView.backdropImageTagsSerializer();
    case 2: return ActivityLogEntryStartMessage.a();
    // Reached by kind 3 and by any value not 0, 1 or 2.
    default: return TimerInfoDto.d();
    }
  }
}
