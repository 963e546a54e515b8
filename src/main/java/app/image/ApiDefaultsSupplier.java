/*
 * Returns one of three values each time it is invoked, picked by the kind fixed at construction:
 * kind 0 builds a default config from DefaultConfigHolder, and kind 1 and every other kind return
 * static values from the subtitle request and ItemFields classes.
 */
package app.image;

import config.DefaultConfigHolder;

import startup.DefaultStartupState;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.ItemFields;
import org.jellyfin.sdk.model.api.request.GetSubtitleWithTicksDeprecatedRequest;

public final class ApiDefaultsSupplier implements Function0 {
    public final int kind;

    public ApiDefaultsSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Reading the instance makes sure the startup state class is initialized.
                DefaultStartupState state = DefaultStartupState.INSTANCE;
                return DefaultConfigHolder.INSTANCE.createDefault();
            case 1:
                return GetSubtitleWithTicksDeprecatedRequest.b();
            // Any kind other than 0 or 1, negatives included, lands here.
            default:
                return ItemFields.a();
        }
    }
}
