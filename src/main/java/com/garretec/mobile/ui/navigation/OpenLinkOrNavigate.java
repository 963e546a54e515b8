package com.garretec.mobile.ui.navigation;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.navigation.NavController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Handles a URL in one of two ways, depending on j(). When j() returns non-null, the URL goes into
 * urlState and p() runs. Otherwise the URL goes to clearPaymentUrl.
 */
public final class OpenLinkOrNavigate implements Function0 {
    public final Context context;
    public final W1.I_2 navController;
    public final String url;
    public final MutableState<String> urlState;

    public OpenLinkOrNavigate(W1.I_2 appNavController, Context context, MutableState<String> mutableState, String str) {
        this.navController = appNavController;
        this.url = str;
        this.urlState = mutableState;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        NavController appNavController = this.navController;
        if (appNavController.j() != null) {
            // The state is written before p() runs, so it already holds the URL by the time p() is
            // called.
            this.urlState.setValue(this.url);
            appNavController.p();
        } else {
            // urlState is not touched on this branch.
            NavHelpers.clearPaymentUrl(this.context, this.url);
        }
        return Unit.INSTANCE;
    }
}
