/*
 * Emits an action for a review only when that review has a URL. When the flag test passes and the
 * URL is non-null and fails kotlin.text.x_2.I, an OpenAuthorUrlAction built from the review, URL
 * and UriHandler becomes the click callback of material3 f0_2.c, with
 * ComposableLambdaCache.expandedRowLambda() as content.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.platform.UriHandler;

import lang.Unit;
import app.media.RichReview;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LinkButtonContent implements Function2 {
    public final RichReview review;

    public final UriHandler uriHandler;

    public LinkButtonContent(RichReview richReview, UriHandler uriHandler) {
        this.review = richReview;
        this.uriHandler = uriHandler;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Integer) obj2).intValue();
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            RichReview richReview = this.review;
            String url = richReview.getUrl();
            // A null URL goes to the else group, so OpenAuthorUrlAction is never built with a null
            // URL.
            if (url != null && !kotlin.text.x_2.I(url)) {
                // Both branches call composer.N with different keys and then share the
                // composer.E() below; any new branch needs the same pairing.
                composer.N(-702530883);
                boolean urlChanged = composer.M(richReview) | composer.M(url);
                UriHandler uriHandler = this.uriHandler;
                boolean anyChanged = urlChanged | composer.m(uriHandler);
                Object openAction = composer.g();
                // The action is rebuilt when the review, URL or handler compare as changed, or
                // when the stored slot equals Composer.a_2.a; otherwise the object from the
                // previous pass is reused.
                if (anyChanged || openAction == Composer.a_2.a) {
                    openAction = new OpenAuthorUrlAction(richReview, url, uriHandler);
                    composer.F(openAction);
                }
                Function0 onClick = (Function0) openAction;
                androidx.compose.material3.f0_2.c(onClick, null, false, null, null, null, ComposableLambdaCache.expandedRowLambda(), composer, 805306368, 510);
            } else {
                composer.N(-708260861);
            }
            composer.E();
        } else {
            composer.x();
        }
        return Unit.INSTANCE;
    }
}
