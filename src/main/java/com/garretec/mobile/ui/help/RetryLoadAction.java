/*
 * Retry action for a failed help page: it logs the topic name, then loads the stored URL into the
 * WebView held in the shared state.
 */
package com.garretec.mobile.ui.help;

import O5.F_2;

import android.webkit.WebView;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class RetryLoadAction implements Function0 {
    public final HelpTopic topic;
    public final String url;
    public final MutableState webViewState;

    public RetryLoadAction(MutableState mutableState, HelpTopic helpTopic, String url) {
        this.topic = helpTopic;
        this.url = url;
        this.webViewState = mutableState;
    }

    @Override
    public final Object invoke() {
        Z8.a_2.a.i("[Help] retry topic=%s", this.topic.name());
        WebView webView = (WebView) this.webViewState.getValue();
        // If the state holds no WebView yet, only the log line is written and nothing is reloaded.
        if (webView != null) {
            webView.loadUrl(this.url);
        }
        return F_2.a;
    }
}
