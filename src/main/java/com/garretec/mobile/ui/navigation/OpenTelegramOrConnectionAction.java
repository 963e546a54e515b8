/*
 * Function0 with two bodies picked by selector: 0 treats the payload as a Context and starts an
 * ACTION_VIEW intent for a fixed channel URI, returning Unit; any other value returns
 * MutableOriginConnectionPoint.i for a RequestConnectionPoint payload.
 */
package com.garretec.mobile.ui.navigation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.ktor.http.RequestConnectionPoint;
import io.ktor.server.plugins.MutableOriginConnectionPoint;

import kotlin.jvm.functions.Function0;

import runtime.UnitValue;

public final class OpenTelegramOrConnectionAction implements Function0 {
    // Picks which of the merged lambda bodies runs
    public final int selector;
    public final Object payload;

    public OpenTelegramOrConnectionAction(int selector, Object payload) {
        this.selector = selector;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        Object target = this.payload;
        switch (this.selector) {
            case 0:
                // The new-task flag added next lets startActivity run from a Context that is not
                // an Activity, which Android otherwise rejects.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://t.me/sample_channel"));
                // FLAG_ACTIVITY_NEW_TASK
                intent.addFlags(268435456);
                ((Context) target).startActivity(intent);
                return UnitValue.INSTANCE;
            default:
                return MutableOriginConnectionPoint.i((RequestConnectionPoint) target);
        }
    }
}
