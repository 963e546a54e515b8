/*
 * Returns one of three values chosen by the constructor's integer each time invoke runs, making
 * the chosen call again on every invoke.
 */
package app.suppliers;

import com.garretec.tv.data.scraper.ai.SiliconFlowAiScraper;
import com.garretec.tv.util.ApiKeys;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ForceKeepAliveMessage;
import org.jellyfin.sdk.model.api.request.GetResumeItemsRequest;

public final class ApiKeysSupplier implements Function0 {
  public final int kind;

  public ApiKeysSupplier(int i) {
    this.kind = i;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    switch (this.kind) {
    case 0: return GetResumeItemsRequest.a();
    case 1: {
      // reading the companion makes sure the scraper class is initialized
      SiliconFlowAiScraper.Companion companion = SiliconFlowAiScraper.Companion;
      // Kind 1 returns whatever the SILICONFLOW getter on the shared ApiKeys instance yields at
      // call time.
      return ApiKeys.INSTANCE.getSILICONFLOW();
    }
    // Any kind other than 0 and 1 ends here.
    default: return ForceKeepAliveMessage.b();
    }
  }
}
