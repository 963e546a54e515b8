/*
 * Zero-argument forwarder chosen by id. Id 0 calls SubscriptionTypesKt.d, id 1 calls
 * GetVideoStreamRequest.d, and any other id calls MetadataEditorInfo.c, returning the result.
 */
package app.dispatch;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.api.sockets.data.SubscriptionTypesKt;
import org.jellyfin.sdk.model.api.MetadataEditorInfo;
import org.jellyfin.sdk.model.api.request.GetVideoStreamRequest;

public final class OptionSupplier implements Function0 {
   // selects which call this instance forwards to
   public final int id;

   public OptionSupplier(int id) {
      this.id = id;
   }

   @Override
   public final Object invoke() {
      // Every id other than 0 and 1, negative ones included, falls to the default branch.
      switch(this.id) {
      case 0:
         return SubscriptionTypesKt.d();
      case 1:
         return GetVideoStreamRequest.d();
      default:
         return MetadataEditorInfo.c();
      }
   }
}
