/*
 * Function0 that chooses among three results by its construction-time index; one branch hands back
 * a shared static instance instead of calling a method.
 */
package app.suppliers;

import core.SharedInstanceHolder;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.SessionInfoDto;
import org.jellyfin.sdk.model.api.request.GetEpisodesRequest;

import startup.DefaultStartupState;

public final class IndexedEpisodesSessionInfoSupplierC implements Function0 {
    public final int index;

    public IndexedEpisodesSessionInfoSupplierC(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return GetEpisodesRequest.g();
            case 1:
                // Reading DefaultStartupState.INSTANCE makes the JVM initialize that class, if it
                // has not been initialized yet, before the shared instance is read.
                DefaultStartupState defaultStartupState = DefaultStartupState.INSTANCE;
                // The static field is read on each invoke, so any later reassignment of it is seen
                // by the caller.
                return SharedInstanceHolder.instance;
            default:
                return SessionInfoDto.i();
        }
    }
}
