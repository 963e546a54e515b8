/*
 * Dispatches each invoke to one of four static calls by a selector set in the constructor and
 * returns that value. Case 1 goes to the mediaStreamsSerializer accessor on EmbyMediaSource, and
 * the other cases go to Jellyfin model classes.
 */
package app.suppliers;

import com.garretec.mobile.data.emby.EmbyMediaSource;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ActivityLogEntry;
import org.jellyfin.sdk.model.api.TimerCancelledMessage;
import org.jellyfin.sdk.model.api.request.GetItemImage2Request;

/**
 * Function0 whose result is chosen by {@code selector}.
 */
public final class SelectorSupplier17 implements Function0 {
    public final int selector;

    public SelectorSupplier17(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        // Route to selected function implementation
        switch (selector) {
            case 0: return GetItemImage2Request.c();
            case 1: return EmbyMediaSource.mediaStreamsSerializer();
            case 2: return ActivityLogEntry.b();
            // Catches every selector outside 0 to 2; a value of 3 or -1 calls
            // TimerCancelledMessage.b().
            default: return TimerCancelledMessage.b();
        }
    }
}
