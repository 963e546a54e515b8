/*
 * Zero-argument forwarder chosen by id. Ids 0 to 3 return the results of SubscriptionTypesKt.e,
 * GetVideoStreamRequest.c, BundleExtKt.a and MdbListDetailPage.childSerializers4. Id 4 only reads
 * a static field, and every other id returns MediaType.a().
 */
package app.dispatch;

import com.garretec.mobile.domain.discover.MdbListDetailPage;

import composition.ComposeStateHolder;

import kotlin.jvm.functions.Function0;

import locals.ComposerHolder;

import org.jellyfin.sdk.api.sockets.data.SubscriptionTypesKt;
import org.jellyfin.sdk.model.api.MediaType;
import org.jellyfin.sdk.model.api.request.GetVideoStreamRequest;
import org.koin.viewmodel.BundleExtKt;

public final class SourceSupplier implements Function0 {
   // selects which call this instance forwards to
   public final int id;

   public SourceSupplier(int id) {
      this.id = id;
   }

   @Override
   public final Object invoke() {
      switch(this.id) {
      case 0:
         return SubscriptionTypesKt.e();
      case 1:
         return GetVideoStreamRequest.c();
      case 2:
         return BundleExtKt.a();
      case 3:
         return MdbListDetailPage.childSerializers4();
      // This branch returns null and not the field's value, so a caller using id 4 gets no object
      // back.
      case 4:
         {
            // reading the field initializes its holder class
            ComposeStateHolder stateHolder = ComposerHolder.stateHolder;
            return null;
         }
      // Ids 5 and up, and any negative id, all reach MediaType.a().
      default:
         return MediaType.a();
      }
   }
}
