/*
 * Returns GetHlsAudioSegmentDeprecatedRequest.c() for kind 0 and SubtitleOptions.a() for any other
 * integer, making the call anew on each invoke.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.SubtitleOptions;
import org.jellyfin.sdk.model.api.request.GetHlsAudioSegmentDeprecatedRequest;

public final class SubtitleOptionsSupplier implements Function0 {
  public final int kind;

  public SubtitleOptionsSupplier(int i) {
    this.kind = i;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    switch (this.kind) {
    case 0: return GetHlsAudioSegmentDeprecatedRequest.c();
    // Negative kinds such as -2 end here too.
    default: return SubtitleOptions.a();
    }
  }
}
