/*
 * Dispatches each invoke to one of four static calls by a selector set in the constructor and
 * returns that value. Case 1 calls the requiredHttpHeadersSerializer accessor on EmbyMediaSource,
 * and the other cases call Jellyfin model classes.
 */
package app.suppliers;

import com.garretec.mobile.data.emby.EmbyMediaSource;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ActivityLogEntryMessage;
import org.jellyfin.sdk.model.api.TimerCreatedMessage;
import org.jellyfin.sdk.model.api.request.GetItemImage2Request;

/**
 * Function0 whose result is chosen by {@code selector}.
 */
public final class SelectorSupplier26 implements Function0 {
    public final int selector;

    public SelectorSupplier26(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        // Route to selected function implementation
        switch (selector) {
            case 0: return GetItemImage2Request.a();
            case 1: return EmbyMediaSource.requiredHttpHeadersSerializer();
            case 2: return ActivityLogEntryMessage.a();
            // Selectors outside 0 to 2, such as 4 or -1, all reach TimerCreatedMessage.b().
            default: return TimerCreatedMessage.b();
        }
    }
}
