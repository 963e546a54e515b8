/*
 * Returns one of three results picked by the integer given at construction, making the chosen call
 * each time invoke runs.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.api.okhttp.OkHttpSocketConnection$listener$1;
import org.jellyfin.sdk.model.api.SubtitlePlaybackMode;
import org.jellyfin.sdk.model.api.request.GetHlsAudioSegmentDeprecatedRequest;

public final class SubtitlePlaybackSupplier implements Function0 {
  public final int kind;

  public SubtitlePlaybackSupplier(int i) {
    this.kind = i;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    switch (this.kind) {
    case 0: return GetHlsAudioSegmentDeprecatedRequest.b();
    case 1: return OkHttpSocketConnection$listener$1.e();
    // Kind 2 and every value other than 0 and 1 call SubtitlePlaybackMode.a().
    default: return SubtitlePlaybackMode.a();
    }
  }
}
