/*
 * Returns GetThemeMediaRequest.c() when built with 0 and LibraryChangedMessage.b() when built with
 * any other integer, making the call afresh per invoke.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.LibraryChangedMessage;
import org.jellyfin.sdk.model.api.request.GetThemeMediaRequest;

public final class ThemeMediaSupplier implements Function0 {
  public final int kind;

  public ThemeMediaSupplier(int i) {
    this.kind = i;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    switch (this.kind) {
    case 0: return GetThemeMediaRequest.c();
    default: return LibraryChangedMessage.b();
    }
  }
}
