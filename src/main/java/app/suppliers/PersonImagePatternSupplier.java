/*
 * Returns GetPersonImageRequest.b() when the constructor got 0 and DayPattern.a() for any other
 * int, through Function0.invoke().
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.DayPattern;
import org.jellyfin.sdk.model.api.request.GetPersonImageRequest;

public final class PersonImagePatternSupplier implements Function0 {
    // Selects which value invoke() produces
    public final int variant;

    public PersonImagePatternSupplier(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        // Nothing is cached here; each invoke() calls the chosen method again.
        switch (this.variant) {
            case 0:
                return GetPersonImageRequest.b();
            default:
                return DayPattern.a();
        }
    }
}
