/*
 * Four-way selector keyed by caseIndex: two static calls, a fresh random UUID string and a newly
 * built ClientSession.
 */
package app.suppliers;

import java.util.UUID;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.LibraryOptionsResultDto;
import org.jellyfin.sdk.model.api.request.GetTrailersRequest;

import session.ClientSession;
import transport.ClientTransport;

/**
 * Returns one of several values, chosen by the index given at construction.
 */
public final class TrailerRequestSupplier implements Function0<Object> {
    public final int caseIndex;
    public TrailerRequestSupplier(int ci) { this.caseIndex = ci; }
    @Override
    public Object invoke() {
        switch (caseIndex) {
            case 0:
                return GetTrailersRequest.d();
            case 1:
                // Gives a new random version-4 UUID on each invoke, in the standard 36-character
                // hyphenated form.
                return UUID.randomUUID().toString();
            case 2:
                return LibraryOptionsResultDto.a();
            default:
                ClientSession clientSession = new ClientSession(new ClientTransport());
                // e() runs before the session is returned, so the caller receives it already past
                // that step.
                clientSession.e();
                return clientSession;
        }
    }
}
