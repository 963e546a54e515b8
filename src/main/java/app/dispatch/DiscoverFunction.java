/*
 * Works like CacheFunction, but sends id 0 to SubscriptionTypesKt.c and every other id to
 * GetDiscoveryDefaultContentUseCase.configureJson, returning whatever the chosen call returns.
 */
package app.dispatch;

import com.garretec.mobile.domain.discover.GetDiscoveryDefaultContentUseCase;

import app.json.model.ReaderOptions;

import kotlin.jvm.functions.Function1;

import org.jellyfin.sdk.api.sockets.data.SubscriptionTypesKt;
import org.jellyfin.sdk.model.socket.PeriodicListenerPeriod;

public final class DiscoverFunction implements Function1 {
   // selects which call this instance forwards to
   public final int id;

   public DiscoverFunction(int id) {
      this.id = id;
   }

   @Override
   public final Object invoke(Object argument) {
      // Any id other than 0, including a negative one, takes the ReaderOptions branch, and a
      // mismatched argument fails its cast.
      switch(this.id) {
      case 0:
         return SubscriptionTypesKt.c((PeriodicListenerPeriod)argument);
      default:
         return GetDiscoveryDefaultContentUseCase.configureJson((ReaderOptions)argument);
      }
   }
}
