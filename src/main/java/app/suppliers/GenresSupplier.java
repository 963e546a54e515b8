/*
 * Maps the integer given at construction to one of four calls and returns that call's result every
 * time invoke runs.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.api.okhttp.OkHttpSocketConnection;
import org.jellyfin.sdk.model.api.SongInfo;
import org.jellyfin.sdk.model.api.request.GetGenresRequest;

import app.state.CollectAsStateKt;

public final class GenresSupplier implements Function0 {
  public final int kind;

  public GenresSupplier(int i) {
    this.kind = i;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    switch (this.kind) {
    case 0: return GetGenresRequest.d();
    // Kind 1 is the only branch that passes an argument, always Boolean.FALSE.
    case 1: return CollectAsStateKt.f(Boolean.FALSE);
    case 2: return OkHttpSocketConnection.e();
    default: return SongInfo.d();
    }
  }
}
