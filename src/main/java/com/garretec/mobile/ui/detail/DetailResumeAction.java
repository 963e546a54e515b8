/*
 * Function0 whose behaviour depends on actionKind. Kind 0 needs a DetailViewModel, answers the
 * cross-device resume with FALSE and returns the shared result object. Any other kind casts
 * receiver to String and returns whatever OkHttpSocketConnection.c gives for it.
 */
package com.garretec.mobile.ui.detail;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.api.okhttp.OkHttpSocketConnection;

public final class DetailResumeAction implements Function0 {
    public final int actionKind;
    public final Object receiver;

    public DetailResumeAction(int n, Object object) {
        this.actionKind = n;
        this.receiver = object;
    }

    @Override
    public final Object invoke() {
        // Kind 0 declines the cross-device resume; any other kind works on the held string.
        switch (actionKind) {
            case 0: {
                Boolean bl = Boolean.FALSE;
                ((DetailViewModel)this.receiver).resolveCrossResume(bl);
                return O5.F_2.a;
            }
            default:
                return OkHttpSocketConnection.c((String)this.receiver);
        }
    }
}
