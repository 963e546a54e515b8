/*
 * Kind 0 yields GetMusicGenresRequest.h(); any other integer given at construction yields
 * ConfigImageTypes.c(), with the call made on every invoke.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ConfigImageTypes;
import org.jellyfin.sdk.model.api.request.GetMusicGenresRequest;

public final class ConfigImageTypesSupplier implements Function0 {
  /**
   * Final, so a given instance never switches branches after construction.
   */
  public final int kind;

  public ConfigImageTypesSupplier(int i) {
    this.kind = i;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    switch (this.kind) {
    case 0: return GetMusicGenresRequest.h();
    default: return ConfigImageTypes.c();
    }
  }
}
