/*
 * For kind 0 returns GetVariantHlsAudioPlaylistDeprecatedRequest.d(), for any other kind
 * MediaSegmentDto.b(), making the call again on every invoke.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.MediaSegmentDto;
import org.jellyfin.sdk.model.api.request.GetVariantHlsAudioPlaylistDeprecatedRequest;

public final class MediaSegmentDtoSupplier implements Function0 {
  /**
   * Final; only the value 0 selects the first branch.
   */
  public final int kind;

  public MediaSegmentDtoSupplier(int i) {
    this.kind = i;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    switch (this.kind) {
    case 0: return GetVariantHlsAudioPlaylistDeprecatedRequest.d();
    default: return MediaSegmentDto.b();
    }
  }
}
