package com.garretec.mobile.ui.navigation;

import androidx.navigation.NavHostController;
import android.content.Context;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Handles a URL in one of two ways, depending on previousBackStackEntry. When previousBackStackEntry returns non-null, the URL goes into
 * urlState and popBackStack() runs. Otherwise the URL goes to clearPaymentUrl.
 */
public final class OpenLinkOrNavigate implements Function0 {
    public final Context context;
    public final NavHostController navController;
    public final String url;
    public final MutableState<String> urlState;

    public OpenLinkOrNavigate(NavHostController navController, Context context, MutableState<String> urlState, String url) {
        this.navController = navController;
        this.url = url;
        this.urlState = urlState;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        if (navController.getPreviousBackStackEntry() != null) {
            // The state is written before popBackStack() runs, so it already holds the URL by the time popBackStack() is
            // called.
            this.urlState.setValue(this.url);
            navController.popBackStack();
        } else {
            // urlState is not touched on this branch.
            NavHelpers.INSTANCE.clearPaymentUrl(this.context, this.url);
        }
        return Unit.INSTANCE;
    }
}
