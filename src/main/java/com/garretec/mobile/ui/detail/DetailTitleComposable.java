/*
 * Produces the detail header string in the theme's primary colour and reads the shared
 * DetailUiState each time it composes. Once the load stage is COMPLETED it shows the state's own
 * title. Before that it shows the details string resource, so the header has text while loading is
 * still under way.
 */
package com.garretec.mobile.ui.detail;

import androidx.compose.material3.C5_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.media.LoadStage;

import resources.StringResources;

import com.garretec.mobile.ui.allmedia.ThemePrimaryColors;
import com.garretec.mobile.ui.detail.models.DetailUiState;
import com.garretec.mobile.ui.theme.ColorsAccessor;

import kotlin.jvm.functions.Function2;

public final class DetailTitleComposable implements Function2 {
    public final MutableState state;

    public DetailTitleComposable(MutableState mutableState) {
        this.state = mutableState;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer)object;
        int n = (Integer)object2;
        // The gate is built from n in the same way as in the other composables here; when it
        // fails, nothing is read from the state.
        if (composer.D(n & 1, (n & 3) != 2)) {
            State state = this.state;
            // The loaded title is shown once loading completes; until then a generic label.
            if (((DetailUiState)state.getValue()).getLoadingPhase() == LoadStage.COMPLETED) {
                composer.N(53687996);
                composer.E();
                object2 = ((DetailUiState)state.getValue()).getTitle();
            } else {
                composer.N(53770921);
                object2 = S0.e_2.b(composer, StringResources.details);
                composer.E();
            }
            // The colour is looked up from the theme on every composition and passed as the third
            // argument. The remaining arguments are zero, null or false literals.
            long l = ThemePrimaryColors.getPrimaryColor(ColorsAccessor.INSTANCE, composer);
            C5_2.b((String)object2, null, l, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131066);
        } else {
            composer.x();
        }
        return O5.F_2.a;
    }
}
