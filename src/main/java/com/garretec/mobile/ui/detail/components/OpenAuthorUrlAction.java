/*
 * Click action for a review's author link: it logs the author and URL through Timber, then asks
 * the UriHandler to open the URL.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.ui.platform.UriHandler;

import app.media.RichReview;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import timber.log.Timber;

public final class OpenAuthorUrlAction implements Function0 {
    public final RichReview $review;
    public final String $url;
    public final UriHandler $uriHandler;

    public OpenAuthorUrlAction(RichReview richReview, String url, UriHandler uriHandler) {
        this.$review = richReview;
        this.$url = url;
        this.$uriHandler = uriHandler;
    }

    @Override
    public final Object invoke() {
        Timber.Forest forest = Timber.Forest;
        // Logging happens before opening, so the entry is written even if openUri throws.
        forest.i("[DetailReviews] open-url author=%s url=%s", new Object[]{this.$review.getAuthor(), this.$url});
        this.$uriHandler.openUri(this.$url);
        return Unit.INSTANCE;
    }
}
