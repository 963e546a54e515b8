/*
 * Handles back presses on the help screen. It steps back in the WebView history when the WebView
 * held in the shared state can go back, and otherwise calls the outer back callback.
 */
package com.garretec.mobile.ui.help;

import kotlin.Unit;

import android.webkit.WebView;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class BackNavigationHandler implements Function0 {
    public final Function0 onBack;
    public final MutableState webViewState;

    public BackNavigationHandler(Function0 onBack, MutableState webViewState) {
        this.onBack = onBack;
        this.webViewState = webViewState;
    }

    // Navigates back inside the web view when possible, otherwise leaves the screen.
    @Override
    public final Object invoke() {
        WebView webView = (WebView) this.webViewState.getValue();
        if (webView != null && webView.canGoBack()) {
            // The state is read a second time and null-checked again before goBack, rather than
            // reusing the first read.
            WebView webView2 = (WebView) this.webViewState.getValue();
            if (webView2 != null) {
                webView2.goBack();
            }
        } else {
            this.onBack.invoke();
        }
        return Unit.INSTANCE;
    }
}
