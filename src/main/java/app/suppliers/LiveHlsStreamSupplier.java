/*
 * Returns one of four results chosen by the constructor's integer, making the chosen static call
 * anew on each invoke.
 */
package app.suppliers;

import io.ktor.server.http.content.StaticContentResolutionKt;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.BaseItemDto;
import org.jellyfin.sdk.model.api.UserPolicy;
import org.jellyfin.sdk.model.api.request.GetLiveHlsStreamRequest;

public final class LiveHlsStreamSupplier implements Function0 {
  public final int kind;

  public LiveHlsStreamSupplier(int i) {
    this.kind = i;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    switch (this.kind) {
    case 0: return GetLiveHlsStreamRequest.b();
    // Kind 1 is the only branch that calls into the Ktor server helpers.
    case 1: return StaticContentResolutionKt.c();
    case 2: return BaseItemDto.p();
    // Kind 3 and any other value outside 0 to 2 call UserPolicy.b().
    default: return UserPolicy.b();
    }
  }
}
