/*
 * Returns one of three values chosen by the constructor's integer, making the chosen call again
 * each time invoke runs.
 */
package app.suppliers;

import com.garretec.tv.util.ApiKeys;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.FontFile;
import org.jellyfin.sdk.model.api.request.GetResumeItemsRequest;

public final class ResumeItemsSupplier implements Function0 {
  public final int kind;

  public ResumeItemsSupplier(int i) {
    this.kind = i;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    switch (this.kind) {
    case 0: return GetResumeItemsRequest.e();
    // Kind 1 returns whatever the TMDB getter on the shared ApiKeys instance yields at call time.
    case 1: return ApiKeys.INSTANCE.getTMDB();
    default: return FontFile.a();
    }
  }
}
