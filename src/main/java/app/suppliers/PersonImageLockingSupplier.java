/*
 * A three-way Function0 keyed by a final int: a GetPersonImageByIndexRequest value, the result of
 * b0.k1_2.f given Boolean.FALSE, or a DatabaseLockingBehaviorTypes value.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.DatabaseLockingBehaviorTypes;
import org.jellyfin.sdk.model.api.request.GetPersonImageByIndexRequest;

public final class PersonImageLockingSupplier implements Function0 {
    // Selects which value invoke() produces
    public final int variant;

    public PersonImageLockingSupplier(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return GetPersonImageByIndexRequest.b();
            case 1:
                // This branch passes the boxed FALSE constant and makes the call afresh on each
                // invoke().
                return b0.k1_2.f(Boolean.FALSE);
            default:
                return DatabaseLockingBehaviorTypes.a();
        }
    }
}
