/*
 * Captures every argument of DetailScreenKt.DetailContent so the call can be replayed as a
 * two-argument composable lambda. The Composer is forwarded, and the int argument is read and then
 * discarded.
 */
package com.garretec.mobile.ui.detail;

import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.detail.herotrailer.HeroTrailerController;
import com.garretec.mobile.ui.detail.models.DetailUiState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DetailScreenComposable implements Function2 {
    public final DetailViewModel viewModel;
    public final DetailUiState uiState;
    public final z.I_2 listState;
    public final HeroTrailerController heroTrailerState;
    public final Function2 topBarContent;
    public final Function1 onSelectVersion;
    public final Function0 onRetry;
    public final Function2 bodyContent;
    public final Function1 onNavigate;
    public final Function2 fabContent;
    public final int flags;

    /**
     * Constructor parameters follow the call order of DetailContent, not the order in which the
     * fields are declared: ui state, view model, list state, hero trailer controller, retry
     * callback, version callback, two content lambdas, navigate callback, fab content, then flags.
     * Swapping two Function2 or two Function1 arguments would still compile but would wire them
     * into the wrong slot.
     */
    public DetailScreenComposable(DetailUiState detailUiState, DetailViewModel detailViewModel, z.I_2 detailListState, HeroTrailerController heroTrailerController, Function0 function0, Function1 function1, Function2 function2, Function2 function22, Function1 function12, Function2 function23, int n) {
        this.uiState = detailUiState;
        this.viewModel = detailViewModel;
        this.listState = detailListState;
        this.heroTrailerState = heroTrailerController;
        this.onRetry = function0;
        this.onSelectVersion = function1;
        this.topBarContent = function2;
        this.bodyContent = function22;
        this.onNavigate = function12;
        this.fabContent = function23;
        this.flags = n;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer)object;
        ((Integer)object2).intValue();
        // The low bit of flags is forced on before conversion, so 6 becomes 7, for example.
        int n = b0.L0_2.a(this.flags | 1);
        DetailScreenKt.DetailContent(this.uiState, this.viewModel, this.listState, this.heroTrailerState, this.onRetry, this.onSelectVersion, this.topBarContent, this.bodyContent, this.onNavigate, this.fabContent, composer, n);
        return O5.F_2.a;
    }
}
