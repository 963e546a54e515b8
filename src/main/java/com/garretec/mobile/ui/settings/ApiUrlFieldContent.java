/*
 * Draws the confirm button for the danmaku API URL setting. On each drawing pass it reuses a
 * cached ConfirmApiUrlAction unless one of apiUrl, viewModel, context or hintText is reported
 * changed. It then hands that action as the click handler to f0_2.c, together with accent-tinted
 * button colours and the shared button content from DanmakuSettingsLambdas. The three MutableState
 * holders are only forwarded to the action; this class never reads them.
 */
package com.garretec.mobile.ui.settings;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import com.garretec.mobile.ui.theme.ThemeColors;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ApiUrlFieldContent implements Function2 {
    public final String apiUrl;
    public final DanmakuSettingsViewModel viewModel;
    public final Context context;
    public final String hintText;
    public final ThemeColors themeColors;
    public final MutableState urlState;
    public final MutableState busyState;
    public final MutableState errorState;

    public ApiUrlFieldContent(String apiUrl, DanmakuSettingsViewModel viewModel, Context context, String hintText, ThemeColors themeColors, MutableState urlState, MutableState busyState, MutableState errorState) {
        this.apiUrl = apiUrl;
        this.viewModel = viewModel;
        this.context = context;
        this.hintText = hintText;
        this.themeColors = themeColors;
        this.urlState = urlState;
        this.busyState = busyState;
        this.errorState = errorState;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        // The button is built only when composer.D, given the low bit of changed and whether its
        // two low bits differ from 2, returns true; otherwise the else branch calls composer.x.
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            String apiUrl = this.apiUrl;
            // Each input is checked in turn and the results are combined with | rather than ||, so
            // every check runs on every pass even after one reports a change.
            boolean inputsChanged = composer.M(apiUrl);
            DanmakuSettingsViewModel viewModel = this.viewModel;
            boolean inputsChanged1 = inputsChanged | composer.m(viewModel);
            Context context = this.context;
            boolean inputsChanged2 = inputsChanged1 | composer.m(context);
            String hintText = this.hintText;
            boolean inputsChanged3 = inputsChanged2 | composer.M(hintText);
            Object remembered = composer.g();
            // The action is rebuilt when any input check is true or when the value from composer.g
            // equals Composer.a_2.a; the three states are not among the checked inputs.
            if (inputsChanged3 || remembered == Composer.a_2.a) {
                MutableState errorState = this.errorState;
                MutableState urlState = this.urlState;
                MutableState busyState = this.busyState;
                ConfirmApiUrlAction action = new ConfirmApiUrlAction(apiUrl, viewModel, context, hintText, urlState, busyState, errorState);
                // The new action is handed to composer.F and also used directly as remembered for
                // this pass.
                composer.F(action);
                remembered = action;
            }
            Function0 onClick = (Function0) remembered;
            androidx.compose.foundation.layout.L0_2 contentPadding = androidx.compose.material3.V_2.a;
            androidx.compose.material3.U_2 buttonColors = androidx.compose.material3.V_2.e(themeColors.getAccent(), composer);
            DanmakuSettingsLambdas.INSTANCE.getClass();
            // Only onClick, buttonColors and the content from DanmakuSettingsLambdas are supplied;
            // the other positions get null or false.
            androidx.compose.material3.f0_2.c(onClick, null, false, null, buttonColors, null, DanmakuSettingsLambdas.getButtonContent(), composer, 805306368, 494);
        } else {
            composer.x();
        }
        return O5.F_2.a;
    }
}
