/*
 * Four-branch supplier over Function0 in which the index chosen at construction decides which
 * static call each invoke forwards to, with nothing cached between calls.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.BaseItemDto;
import org.jellyfin.sdk.model.api.UserDataChangeInfo;
import org.jellyfin.sdk.model.api.request.GetItemsRequest;
import org.koin.compose.KoinApplicationKt;

public final class IndexedItemsBaseItemUserDataSupplier implements Function0 {
    public final int index;

    public IndexedItemsBaseItemUserDataSupplier(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // Values 0, 1 and 2 hit their own cases, and any other int, including negatives, returns
        // UserDataChangeInfo.b().
        switch (this.index) {
            case 0:
                return GetItemsRequest.x();
            case 1:
                return KoinApplicationKt.e();
            case 2:
                return BaseItemDto.n();
            default:
                return UserDataChangeInfo.b();
        }
    }
}
