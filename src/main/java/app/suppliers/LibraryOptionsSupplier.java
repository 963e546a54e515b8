/*
 * When built with 0 each invoke returns GetThemeMediaRequest.a(); with any other integer it
 * returns LibraryOptions.a(), with nothing stored.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.LibraryOptions;
import org.jellyfin.sdk.model.api.request.GetThemeMediaRequest;

public final class LibraryOptionsSupplier implements Function0 {
  public final int kind;

  public LibraryOptionsSupplier(int i) {
    this.kind = i;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    switch (this.kind) {
    case 0: return GetThemeMediaRequest.a();
    default: return LibraryOptions.a();
    }
  }
}
