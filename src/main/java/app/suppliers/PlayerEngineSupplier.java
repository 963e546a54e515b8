/*
 * Chooses one of three results by the integer given at construction and returns it each time
 * invoke runs, storing nothing.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ConfigImageTypes;
import org.jellyfin.sdk.model.api.request.GetMusicGenresRequest;

import com.garretec.mobile.ui.player.engine.EngineSwitchBackend;

public final class PlayerEngineSupplier implements Function0 {
  public final int kind;

  public PlayerEngineSupplier(int i) {
    this.kind = i;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    switch (this.kind) {
    case 0: return GetMusicGenresRequest.f();
    case 1: {
      // reading the companion makes sure the backend class is initialized
      EngineSwitchBackend.Companion companion = EngineSwitchBackend.Companion;
      // Kind 1 always returns the shared Boolean.TRUE constant.
      return Boolean.TRUE;
    }
    // Kind 2 and any other value outside 0 and 1 return ConfigImageTypes.a().
    default: return ConfigImageTypes.a();
    }
  }
}
