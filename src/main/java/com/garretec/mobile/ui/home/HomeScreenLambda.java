/*
 * Captures every argument of HomeScreenKt.HomeScreen except the composer and flags, and on invoke
 * calls HomeScreen again with them so the home screen can be recomposed from the same inputs. The
 * HomeViewModel comes last, after nine content slots and callbacks.
 */
package com.garretec.mobile.ui.home;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public final class HomeScreenLambda implements Function2 {
    public final Function2 topBarContent;
    public final Function2 bodyContent;
    public final Function1 onTabSelected;
    public final Function0 onRefresh;
    public final Function1 onItemSelected;
    public final Function4 itemContent;
    public final Function1 onSearch;
    public final Function1 onMore;
    public final Function0 onRetry;
    /**
     * Named uiState but holds the HomeViewModel itself.
     */
    public final HomeViewModel uiState;

    public HomeScreenLambda(Function2 topBarContent, Function2 bodyContent, Function1 onTabSelected, Function0 onRefresh, Function1 onItemSelected, Function4 itemContent, Function1 onSearch, Function1 onMore, Function0 onRetry, HomeViewModel uiState, int mask) {
        this.topBarContent = topBarContent;
        this.bodyContent = bodyContent;
        this.onTabSelected = onTabSelected;
        this.onRefresh = onRefresh;
        this.onItemSelected = onItemSelected;
        this.itemContent = itemContent;
        this.onSearch = onSearch;
        this.onMore = onMore;
        this.onRetry = onRetry;
        this.uiState = uiState;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        ((Integer) changedObj).getClass();
        // The incoming changed value is only cast-checked; HomeScreen always receives
        // updateChangedFlags(1).
        int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
        Function0 onRetry = this.onRetry;
        HomeViewModel uiState = this.uiState;
        // Arguments go in constructor order, topBarContent through uiState, followed by the
        // composer and flags; several share a function type (two Function2, four Function1, two
        // Function0), so reordering two of the same type would compile but swap their roles.
        com.garretec.mobile.ui.home.HomeScreenKt.HomeScreen(this.topBarContent, bodyContent, this.onTabSelected, onRefresh, onItemSelected, itemContent, onSearch, onMore, onRetry, uiState, composer, changed);
        return Unit.INSTANCE;
    }
}
