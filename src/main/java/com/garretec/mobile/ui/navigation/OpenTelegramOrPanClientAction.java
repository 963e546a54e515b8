/*
 * Function0 with two bodies picked by selector: 0 opens a fixed channel URI with ACTION_VIEW from
 * a Context payload and returns Unit; any other value returns getSignSecret() from an API client
 * payload.
 */
package com.garretec.mobile.ui.navigation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.garretec.tv.data.network.guangya.GuangYaPanApiClient;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class OpenTelegramOrPanClientAction implements Function0 {
    // Picks which of the merged lambda bodies runs
    public final int selector;
    public final Object payload;

    public OpenTelegramOrPanClientAction(int selector, Object payload) {
        this.selector = selector;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        Object target = this.payload;
        switch (this.selector) {
            case 0:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/sample_channel"));
                // NEW_TASK is required because the payload may be a plain Context;
                // SettingsScreenWithContext builds this with selector 0 and its captured Context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ((Context) target).startActivity(intent);
                return Unit.INSTANCE;
            default:
                return ((GuangYaPanApiClient) target).getSignSecret();
        }
    }
}
