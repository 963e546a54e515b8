/*
 * Draws the favorite toggle's icon for a DetailUiState, choosing both the icon and its text from
 * isFavorite. For a favorite it uses the icon from U.y_2.a(). Otherwise it uses the outline vector
 * cached in U.x_2.a, building and storing that vector on the first pass. The text comes from the
 * string resource matching the state, and the icon and text go to one icon call sized 22.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.garretec.mobile.ui.detail.models.DetailUiState;

import res.Strings;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FavoriteButtonContent implements Function2 {
    public final DetailUiState uiState;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        B0.d_2 imageVector;
        Composer composer = (Composer) obj;
        int changed = (Integer) obj2;
        // The body runs only when composer.D accepts the low flag bits. Otherwise composer.x() is
        // called and nothing is drawn.
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            DetailUiState uiState = this.uiState;
            if (uiState.isFavorite()) {
                imageVector = U.y_2.a();
            } else {
                imageVector = U.x_2.a;
                // Outlined heart icon, built on first use and cached
                if (imageVector == null) {
                    // The builder is named Filled.FavoriteBorder with 24 by 24 sizes, and the path
                    // steps below are fixed coordinates in that space.
                    B0.d_2.a_2 builder = new B0.d_2.a_2("Filled.FavoriteBorder", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                    int fillType = B0.n_2.a;
                    v0.L0_2 fill = new v0.L0_2(v0.i0_2.b);
                    B0.e_2 pathBuilder = U.h_2.a(16.5f, 3.0f);
                    pathBuilder.c(-1.74f, 0.0f, -3.41f, 0.81f, -4.5f, 2.09f);
                    pathBuilder.b(10.91f, 3.81f, 9.24f, 3.0f, 7.5f, 3.0f);
                    pathBuilder.b(4.42f, 3.0f, 2.0f, 5.42f, 2.0f, 8.5f);
                    pathBuilder.c(0.0f, 3.78f, 3.4f, 6.86f, 8.55f, 11.54f);
                    pathBuilder.f(12.0f, 21.35f);
                    pathBuilder.g(1.45f, -1.32f);
                    pathBuilder.b(18.6f, 15.36f, 22.0f, 12.28f, 22.0f, 8.5f);
                    pathBuilder.b(22.0f, 5.42f, 19.58f, 3.0f, 16.5f, 3.0f);
                    pathBuilder.a();
                    pathBuilder.h(12.1f, 18.55f);
                    pathBuilder.g(-0.1f, 0.1f);
                    pathBuilder.g(-0.1f, -0.1f);
                    pathBuilder.b(7.14f, 14.24f, 4.0f, 11.39f, 4.0f, 8.5f);
                    pathBuilder.b(4.0f, 6.5f, 5.5f, 5.0f, 7.5f, 5.0f);
                    pathBuilder.c(1.54f, 0.0f, 3.04f, 0.99f, 3.57f, 2.36f);
                    pathBuilder.e(1.87f);
                    pathBuilder.b(13.46f, 5.99f, 14.96f, 5.0f, 16.5f, 5.0f);
                    pathBuilder.c(2.0f, 0.0f, 3.5f, 1.5f, 3.5f, 3.5f);
                    pathBuilder.c(0.0f, 2.89f, -3.14f, 5.74f, -7.9f, 10.05f);
                    pathBuilder.a();
                    // The finished path is added as one filled shape before the vector is built.
                    B0.d_2.a_2.a(builder, pathBuilder.a, 0, fill);
                    imageVector = builder.b();
                    // Storing the vector in the shared static field means every later composition,
                    // from any instance, skips the path construction.
                    U.x_2.a = imageVector;
                }
            }
            String stringResource;
            if (uiState.isFavorite()) {
                // Each branch opens its own group with a distinct key and closes it with
                // composer.E(), so the two string lookups keep separate slots when isFavorite
                // flips.
                composer.N(2120097555);
                stringResource = S0.e_2.b(composer, Strings.lbl_remove_favorite);
                composer.E();
            } else {
                composer.N(2120186742);
                stringResource = S0.e_2.b(composer, Strings.lbl_add_favorite);
                composer.E();
            }
            // The icon size of 22 is applied to the default modifier through W0_2.m.
            Modifier m = androidx.compose.foundation.layout.W0_2.m(Modifier.a_2.b, 22);
            androidx.compose.material3.z1_2.b(imageVector, stringResource, m, 0L, composer, 384, 8);
        } else {
            composer.x();
        }
        return Unit.INSTANCE;
    }

    public FavoriteButtonContent(DetailUiState detailUiState) {
        this.uiState = detailUiState;
    }
}
