/*
 * Chooses by kind between GetYearsRequest.f(), loading ConfigHolder, and MetadataEditorInfo.b().
 * All three sit behind Function0 so the action waits until invoke() is called.
 */
package app.suppliers;

import config.ConfigHolder;

import results.ResultHolder;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.MetadataEditorInfo;
import org.jellyfin.sdk.model.api.request.GetYearsRequest;

public final class YearsMetadataEditorSupplier implements Function0 {
    public final int kind;

    public YearsMetadataEditorSupplier(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return GetYearsRequest.f();
            case 1:
                // Reading the field makes sure the holder class is initialized.
                ResultHolder resultHolder = ConfigHolder.shared;
                // kind 1 always yields null, so a caller using it relies only on the field read
                // above and must not use the returned value.
                return null;
            // kind 2 and every other unmatched value, such as -1, come here.
            default:
                return MetadataEditorInfo.b();
        }
    }
}
