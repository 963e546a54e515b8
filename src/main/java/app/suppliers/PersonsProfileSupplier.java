/*
 * Two-choice Kotlin zero-argument function: invoke() switches on the stored variant and returns a
 * fresh static-call result each time.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.DeviceProfile;
import org.jellyfin.sdk.model.api.request.GetPersonsRequest;

public final class PersonsProfileSupplier implements Function0 {
    // Selects which value invoke() produces.
    public final int variant;

    public PersonsProfileSupplier(int i) {
        this.variant = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return GetPersonsRequest.c();
            // All variants other than 0, including negative values, take this branch.
            default:
                return DeviceProfile.d();
        }
    }
}
