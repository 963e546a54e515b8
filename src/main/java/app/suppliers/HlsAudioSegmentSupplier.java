/*
 * Returns one of three static call results picked by the integer fixed at construction, with the
 * chosen call made on each invoke.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.api.okhttp.OkHttpSocketConnection$listener$1;
import org.jellyfin.sdk.model.api.SortOrder;
import org.jellyfin.sdk.model.api.request.GetHlsAudioSegmentDeprecatedRequest;

public final class HlsAudioSegmentSupplier implements Function0 {
  public final int kind;

  public HlsAudioSegmentSupplier(int i) {
    this.kind = i;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    switch (this.kind) {
    case 0: return GetHlsAudioSegmentDeprecatedRequest.d();
    case 1: return OkHttpSocketConnection$listener$1.d();
    // Kind 2 and every value outside 0 and 1 return SortOrder.a().
    default: return SortOrder.a();
    }
  }
}
