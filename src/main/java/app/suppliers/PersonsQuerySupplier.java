/*
 * Picks by caseIndex among two static calls and one static field read, evaluating the pick on each
 * invoke.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.DeviceInfoDtoQueryResult;
import org.jellyfin.sdk.model.api.request.GetPersonsRequest;

import com.garretec.mobile.ui.player.engine.MpvPlayer;

/**
 * Returns one of several values, chosen by the index given at construction.
 */
public final class PersonsQuerySupplier implements Function0<Object> {
    public final int caseIndex;
    public PersonsQuerySupplier(int ci) { this.caseIndex = ci; }
    @Override
    public Object invoke() {
        switch (caseIndex) {
            case 0:
                return GetPersonsRequest.f();
            case 1:
                MpvPlayer.Companion companion = MpvPlayer.Companion;
                // This is a field read, not a call, so it returns whatever the field holds when
                // invoke runs. VideoStreamContainerSupplier's index 1 reads the same field.
                return O5.F_2.a;
            default:
                return DeviceInfoDtoQueryResult.a();
        }
    }
}
