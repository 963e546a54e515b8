/*
 * A Function0 that yields either GetPersonImageByIndexRequest.a() or DayOfWeek.a(), decided by the
 * int given once at construction.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.DayOfWeek;
import org.jellyfin.sdk.model.api.request.GetPersonImageByIndexRequest;

public final class PersonImageRequestOrDayOfWeekSupplier implements Function0 {
    // Selects which value invoke() produces
    public final int variant;

    public PersonImageRequestOrDayOfWeekSupplier(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        // Only 0 takes the first branch; 1, -1 or any other int returns DayOfWeek.a() typed as
        // Object.
        switch (this.variant) {
            case 0:
                return GetPersonImageByIndexRequest.a();
            default:
                return DayOfWeek.a();
        }
    }
}
