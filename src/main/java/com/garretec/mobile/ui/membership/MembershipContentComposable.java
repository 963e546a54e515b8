/*
 * Holds every argument of MembershipScreenKt.MembershipScreen and replays that call with the
 * composer it receives. Those arguments are the active flag, the expiry time, the navigation and
 * link callbacks, the item content, the purchase, retry and dismiss actions, and the view model.
 */
package com.garretec.mobile.ui.membership;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class MembershipContentComposable implements Function2 {
    public final boolean isActive;
    /**
     * A boxed Long, so unlike isActive it may be null.
     */
    public final Long expiresAt;
    public final Function0 onBack;
    public final Function0 onFirstLinkClick;
    public final Function0 onSecondLinkClick;
    /**
     * A three-argument function forwarded unchanged; the values it is called with are chosen
     * inside MembershipScreen.
     */
    public final Function3 itemContent;
    public final Function0 onPurchase;
    public final Function0 onRetry;
    public final Function0 onDismiss;
    public final MembershipViewModel viewModel;

    public MembershipContentComposable(boolean isActive, Long expiresAt, Function0 onBack, Function0 onFirstLinkClick,
            Function0 onSecondLinkClick, Function3 itemContent, Function0 onPurchase, Function0 onRetry,
            Function0 onDismiss, MembershipViewModel viewModel, int changed) {
        this.isActive = isActive;
        this.expiresAt = expiresAt;
        this.onBack = onBack;
        this.onFirstLinkClick = onFirstLinkClick;
        this.onSecondLinkClick = onSecondLinkClick;
        this.itemContent = itemContent;
        this.onPurchase = onPurchase;
        this.onRetry = onRetry;
        this.onDismiss = onDismiss;
        this.viewModel = viewModel;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Arguments go in the same order as the fields, followed by the composer and a flag always
        // derived from the constant 1; obj2 is not read.
        MembershipScreenKt.MembershipScreen(this.isActive, this.expiresAt, this.onBack, this.onFirstLinkClick, this.onSecondLinkClick, this.itemContent, this.onPurchase, this.onRetry, this.onDismiss, this.viewModel, (Composer) obj, b0.L0_2.a(1));
        return O5.F_2.a;
    }
}
