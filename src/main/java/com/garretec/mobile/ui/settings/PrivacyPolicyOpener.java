/*
 * Opens the privacy policy page: it parses a fixed web address into a Uri, wraps it in an
 * ACTION_VIEW intent and starts that intent from the captured Context.
 */
package com.garretec.mobile.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class PrivacyPolicyOpener implements Function0 {
    public final Context $context;

    public PrivacyPolicyOpener(Context context) {
        this.$context = context;
    }

    @Override
    public final Object invoke() {
        String PRIVACY_POLICY_URL = "https://policy-portal.example/privacy-policy";
        
        Uri uri = Uri.parse(PRIVACY_POLICY_URL);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // startActivity needs FLAG_ACTIVITY_NEW_TASK when the context is
        // not an Activity, such as an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no installed app can handle ACTION_VIEW for this address, startActivity throws
        // ActivityNotFoundException, which reaches the caller.
        this.$context.startActivity(intent);
        return Unit.INSTANCE;
    }
}
