/*
 * Returns GetThemeMediaRequest.d() for kind 0 and LibraryChangedMessage.a() for all other kinds,
 * making the call again on every invoke.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.LibraryChangedMessage;
import org.jellyfin.sdk.model.api.request.GetThemeMediaRequest;

public final class LibraryChangedSupplier implements Function0 {
  /**
   * Set once; an instance built with 1 and one built with 42 behave the same.
   */
  public final int kind;

  public LibraryChangedSupplier(int i) {
    this.kind = i;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    switch (this.kind) {
    case 0: return GetThemeMediaRequest.d();
    default: return LibraryChangedMessage.a();
    }
  }
}
