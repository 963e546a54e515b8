/*
 * Handles a back press on the auth page. It steps back within the web view's history when there is
 * history, and otherwise closes the page through a callback.
 */
package com.garretec.mobile.ui.files;

import android.webkit.WebView;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import timber.log.Timber;

public final class WebViewBackAction implements Function0 {
    public final Function0 $onClose;
    public final MutableState $webViewState;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        WebView value = (WebView) this.$webViewState.getValue();
        // A null web view is treated the same as one with no history, so the close callback runs
        // before any page has loaded.
        if (value != null && value.canGoBack()) {
            Timber.Forest.d("[PlexAuth] webview back: internal history");
            value.goBack();
        } else {
            Timber.Forest.d("[PlexAuth] webview back: close auth page");
            this.$onClose.invoke();
        }
        return Unit.INSTANCE;
    }

    public WebViewBackAction(Function0 onClose, MutableState webViewState) {
        this.$onClose = onClose;
        this.$webViewState = webViewState;
    }
}
