/*
 * Chooses one of three values by the constructor's integer and returns it on each invoke.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.LibraryOptions;
import org.jellyfin.sdk.model.api.request.GetThemeMediaRequest;

import app.lambdas.TextStyleMerger;

public final class ThemeMediaOptionsSupplier implements Function0 {
  public final int kind;

  public ThemeMediaOptionsSupplier(int i) {
    this.kind = i;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    switch (this.kind) {
    case 0: return GetThemeMediaRequest.b();
    // Kind 1 reads the static field on every call, returning the reference it holds at that
    // moment.
    case 1: return TextStyleMerger.defaultForegroundStyle;
    default: return LibraryOptions.c();
    }
  }
}
