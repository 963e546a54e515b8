package com.garretec.mobile.ui.navigation;

import androidx.navigation.NavHostController;
import android.content.Context;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Handles the URL depending on whether the stack pops back to "membership_center". On false, the URL is
 * passed to clearPaymentUrl.
 */
public final class NavigateToMembershipOrOpenLink implements Function0<Unit> {
    public final Context context;
    public final NavHostController navController;
    public final String url;
    public final MutableState<String> urlState;

    public NavigateToMembershipOrOpenLink(NavHostController navController, Context context, MutableState<String> urlState, String url) {
        this.url = url;
        this.navController = navController;
        this.urlState = urlState;
        this.context = context;
    }

    @Override
    public final Unit invoke() {
        // urlState is set before the pop, so the URL is already there during that call.
        this.urlState.setValue(this.url);
        if (!this.navController.popBackStack("membership_center", false)) {
            // When the pop fails, the URL goes to clearPaymentUrl and the state is reset to
            // null, so no URL stays behind.
            NavHelpers.INSTANCE.clearPaymentUrl(this.context, this.url);
            this.urlState.setValue(null);
        }
        return Unit.INSTANCE;
    }
}
