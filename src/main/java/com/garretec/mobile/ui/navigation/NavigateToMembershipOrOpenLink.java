package com.garretec.mobile.ui.navigation;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.navigation.NavController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Handles the URL depending on the result of q() for "membership_center". On false, the URL is
 * passed to clearPaymentUrl.
 */
public final class NavigateToMembershipOrOpenLink implements Function0 {
    public final Context context;
    public final W1.I_2 navController;
    public final String url;
    public final MutableState<String> urlState;

    public NavigateToMembershipOrOpenLink(W1.I_2 appNavController, Context context, MutableState<String> mutableState, String str) {
        this.url = str;
        this.navController = appNavController;
        this.urlState = mutableState;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        String str = this.url;
        MutableState<String> mutableState = this.urlState;
        // urlState is set before q() is called, so the URL is already there during that call.
        mutableState.setValue(str);
        if (!NavController.q(this.navController, "membership_center")) {
            // When q() returns false, the URL goes to clearPaymentUrl and the state is reset to
            // null, so no URL stays behind.
            NavHelpers.clearPaymentUrl(this.context, str);
            mutableState.setValue(null);
        }
        return Unit.INSTANCE;
    }
}
