package app.suppliers;

import androidx.compose.foundation.text.selection.I1_2;

import com.garretec.mobile.data.emby.EmbyItemsResponse;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ActivityLogEntry;
import org.jellyfin.sdk.model.api.TimerCancelledMessage;
import org.jellyfin.sdk.model.api.request.GetInstantMixFromSongRequest;

/**
 * Function0 whose result is chosen by {@code selector}.
 */
public final class SelectorSupplier09 implements Function0 {
    public final int selector;

    public SelectorSupplier09(int selector) {
        this.selector = selector;
    }

    /**
     * Values 4 and up, and negatives, reach the default.
     */
    @Override
    public final Object invoke() {
        // Route to selected function implementation
        switch (selector) {
            case 0: return GetInstantMixFromSongRequest.b();
            case 1: {
                // The static field is read but its value is not used
                Object ignored = I1_2.a;
                // Selector 1 always yields null, so callers must allow a null result.
                return null;
            }
            case 2: return EmbyItemsResponse.a();
            case 3: return ActivityLogEntry.a();
            default: return TimerCancelledMessage.a();
        }
    }
}
