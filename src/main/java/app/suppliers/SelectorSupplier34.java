/*
 * Dispatches each invoke to one of four static calls by a final selector and returns that call's
 * value. Case 1 reaches childSerializers2 on EmbyPeopleResponse, and the other cases reach
 * Jellyfin model classes.
 */
package app.suppliers;

import com.garretec.mobile.data.emby.EmbyPeopleResponse;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ActivityLogEntryMessage;
import org.jellyfin.sdk.model.api.TimerCreatedMessage;
import org.jellyfin.sdk.model.api.request.GetItemImage2Request;

/**
 * Function0 whose result is chosen by {@code selector}.
 */
public final class SelectorSupplier34 implements Function0 {
    public final int selector;

    public SelectorSupplier34(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        // Route to selected function implementation
        switch (selector) {
            case 0: return GetItemImage2Request.b();
            case 1: return EmbyPeopleResponse.childSerializers2();
            case 2: return ActivityLogEntryMessage.c();
            // Every selector outside 0 to 2 ends here; for example, 3 and -2 both return
            // TimerCreatedMessage.a().
            default: return TimerCreatedMessage.a();
        }
    }
}
