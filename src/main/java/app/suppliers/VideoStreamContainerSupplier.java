/*
 * Chooses by caseIndex among a static call, a static field read and another static call,
 * evaluating the choice each time invoke runs.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.MediaStream;
import org.jellyfin.sdk.model.api.request.GetVideoStreamByContainerRequest;

/**
 * Returns one of several values, chosen by the index given at construction.
 */
public final class VideoStreamContainerSupplier implements Function0<Object> {
    public final int caseIndex;
    public VideoStreamContainerSupplier(int ci) { this.caseIndex = ci; }
    @Override
    public Object invoke() {
        switch (caseIndex) {
            case 0:
                return GetVideoStreamByContainerRequest.d();
            case 1:
                // Reads the field at invoke time instead of calling a method.
                return O5.F_2.a;
            default:
                return MediaStream.b();
        }
    }
}
