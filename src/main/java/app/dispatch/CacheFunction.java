/*
 * One-argument forwarder chosen by id. Id 0 passes a PeriodicListenerPeriod to
 * SubscriptionTypesKt.f, and any other id passes ReaderOptions to MdbListCacheStore.configureJson,
 * returning the callee's result.
 */
package app.dispatch;

import com.garretec.mobile.domain.discover.MdbListCacheStore;

import app.json.model.ReaderOptions;

import kotlin.jvm.functions.Function1;

import org.jellyfin.sdk.api.sockets.data.SubscriptionTypesKt;
import org.jellyfin.sdk.model.socket.PeriodicListenerPeriod;

public final class CacheFunction implements Function1 {
   // selects which call this instance forwards to
   public final int id;

   public CacheFunction(int id) {
      this.id = id;
   }

   @Override
   public final Object invoke(Object argument) {
      // The argument is cast inside each branch, so passing the other branch's type throws
      // ClassCastException.
      switch(this.id) {
      case 0:
         return SubscriptionTypesKt.f((PeriodicListenerPeriod)argument);
      default:
         return MdbListCacheStore.configureJson((ReaderOptions)argument);
      }
   }
}
