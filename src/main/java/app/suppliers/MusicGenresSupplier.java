/*
 * Kind 0 gives GetMusicGenresRequest.d() and every other integer gives CollectionTypeOptions.a();
 * the call is made again on each invoke.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.CollectionTypeOptions;
import org.jellyfin.sdk.model.api.request.GetMusicGenresRequest;

public final class MusicGenresSupplier implements Function0 {
  /**
   * Any nonzero value, positive or negative, selects the second branch.
   */
  public final int kind;

  public MusicGenresSupplier(int i) {
    this.kind = i;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    switch (this.kind) {
    case 0: return GetMusicGenresRequest.d();
    default: return CollectionTypeOptions.a();
    }
  }
}
