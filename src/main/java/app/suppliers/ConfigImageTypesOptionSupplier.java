/*
 * Returns GetMusicGenresRequest.g() for kind 0 and ConfigImageTypes.e() for every other kind,
 * making the call again each time invoke runs.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ConfigImageTypes;
import org.jellyfin.sdk.model.api.request.GetMusicGenresRequest;

public final class ConfigImageTypesOptionSupplier implements Function0 {
  public final int kind;

  public ConfigImageTypesOptionSupplier(int i) {
    this.kind = i;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    switch (this.kind) {
    case 0: return GetMusicGenresRequest.g();
    default: return ConfigImageTypes.e();
    }
  }
}
