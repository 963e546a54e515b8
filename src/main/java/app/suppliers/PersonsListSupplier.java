package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.DeviceInfoDto;
import org.jellyfin.sdk.model.api.request.GetPersonsRequest;

/**
 * Returns one of several values, chosen by the index given at construction.
 */
public final class PersonsListSupplier implements Function0<Object> {
    /**
     * Fixed at construction. Only 0 selects the first branch; any other value, negative included,
     * returns the default.
     */
    public final int caseIndex;
    public PersonsListSupplier(int ci) { this.caseIndex = ci; }
    @Override
    public Object invoke() {
        switch (caseIndex) {
            case 0:
                return GetPersonsRequest.a();
            default:
                return DeviceInfoDto.a();
        }
    }
}
