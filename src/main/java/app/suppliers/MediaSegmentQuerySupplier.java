/*
 * Each invoke returns GetVariantHlsAudioPlaylistDeprecatedRequest.b() when the constructor
 * received 0 and MediaSegmentDtoQueryResult.a() for any other integer.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.MediaSegmentDtoQueryResult;
import org.jellyfin.sdk.model.api.request.GetVariantHlsAudioPlaylistDeprecatedRequest;

public final class MediaSegmentQuerySupplier implements Function0 {
  public final int kind;

  public MediaSegmentQuerySupplier(int i) {
    this.kind = i;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    switch (this.kind) {
    case 0: return GetVariantHlsAudioPlaylistDeprecatedRequest.b();
    // Negative values such as -1 also take this branch.
    default: return MediaSegmentDtoQueryResult.a();
    }
  }
}
