/*
 * For kind 0 returns GetVariantHlsAudioPlaylistDeprecatedRequest.a(); for any other kind returns
 * MediaSegmentDto.a(), repeating the call on each invoke.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.MediaSegmentDto;
import org.jellyfin.sdk.model.api.request.GetVariantHlsAudioPlaylistDeprecatedRequest;

public final class VariantPlaylistSupplier implements Function0 {
  /**
   * Set once in the constructor and read by every invoke.
   */
  public final int kind;

  public VariantPlaylistSupplier(int i) {
    this.kind = i;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    switch (this.kind) {
    case 0: return GetVariantHlsAudioPlaylistDeprecatedRequest.a();
    default: return MediaSegmentDto.a();
    }
  }
}
