/*
 * Returns GetItemImageByIndexRequest.a() for kind 0 and TimerInfoDto.f() for any other kind,
 * making the call on every invoke.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.TimerInfoDto;
import org.jellyfin.sdk.model.api.request.GetItemImageByIndexRequest;

public final class TimerInfoSupplier implements Function0 {
  /**
   * Fixed at construction; only 0 is special.
   */
  public final int kind;

  public TimerInfoSupplier(int i) {
    this.kind = i;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    switch (this.kind) {
    case 0: return GetItemImageByIndexRequest.a();
    default: return TimerInfoDto.f();
    }
  }
}
