/*
 * Returns GetVariantHlsAudioPlaylistDeprecatedRequest.c() for kind 0 and MediaSegmentDto.c()
 * otherwise, repeating the static call on every invoke.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.MediaSegmentDto;
import org.jellyfin.sdk.model.api.request.GetVariantHlsAudioPlaylistDeprecatedRequest;

public final class MediaSegmentSupplier implements Function0 {
  /**
   * Fixed when built, so each instance always follows one branch.
   */
  public final int kind;

  public MediaSegmentSupplier(int i) {
    this.kind = i;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    switch (this.kind) {
    case 0: return GetVariantHlsAudioPlaylistDeprecatedRequest.c();
    default: return MediaSegmentDto.c();
    }
  }
}
