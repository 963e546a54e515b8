/*
 * Kind 0 yields GetThemeSongsRequest.d() and all other kinds yield LibraryOptions.k(), with the
 * static call repeated on each invoke.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.LibraryOptions;
import org.jellyfin.sdk.model.api.request.GetThemeSongsRequest;

public final class ThemeSongsSupplier implements Function0 {
  public final int kind;

  public ThemeSongsSupplier(int i) {
    this.kind = i;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    switch (this.kind) {
    case 0: return GetThemeSongsRequest.d();
    default: return LibraryOptions.k();
    }
  }
}
