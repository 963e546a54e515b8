package app.suppliers;

import com.garretec.tv.data.scraper.ai.HunyuanAIScraper;
import com.garretec.tv.util.ApiKeys;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.FileSystemEntryType;
import org.jellyfin.sdk.model.api.request.GetResumeItemsRequest;

/**
 * Function0 whose result is chosen by {@code selector}.
 */
public final class SelectorSupplier29 implements Function0 {
    public final int selector;

    public SelectorSupplier29(int selector) {
        this.selector = selector;
    }

    /**
     * Three branches; any value other than 0 or 1 takes the default.
     */
    @Override
    public final Object invoke() {
        // Route to selected function implementation
        switch (selector) {
            case 0: return GetResumeItemsRequest.f();
            case 1: {
                // The companion is read but its value is not used
                Object ignored = HunyuanAIScraper.Companion;
                return ApiKeys.INSTANCE.getHUNYUAN();
            }
            default: return FileSystemEntryType.a();
        }
    }
}
