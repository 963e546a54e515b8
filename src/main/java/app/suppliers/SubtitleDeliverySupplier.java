/*
 * Selects one of three static calls by the integer fixed at construction and returns that call's
 * result on each invoke.
 */
package app.suppliers;

import io.ktor.server.application.CreatePluginUtilsKt;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.SubtitleDeliveryMethod;
import org.jellyfin.sdk.model.api.request.GetHlsAudioSegmentDeprecatedRequest;

public final class SubtitleDeliverySupplier implements Function0 {
  public final int kind;

  public SubtitleDeliverySupplier(int i) {
    this.kind = i;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    switch (this.kind) {
    case 0: return GetHlsAudioSegmentDeprecatedRequest.a();
    // Kind 1 is the only branch that calls into Ktor's server application helpers.
    case 1: return CreatePluginUtilsKt.b();
    default: return SubtitleDeliveryMethod.a();
    }
  }
}
