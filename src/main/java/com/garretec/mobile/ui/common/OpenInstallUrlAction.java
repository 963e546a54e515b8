package com.garretec.mobile.ui.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.garretec.tv.update.AppUpdateInfo;

import kotlin.jvm.functions.Function0;

public final class OpenInstallUrlAction implements Function0 {
    public final AppUpdateInfo $updateInfo;
    public final Context $context;

    public OpenInstallUrlAction(Context $context, AppUpdateInfo $updateInfo) {
        this.$updateInfo = $updateInfo;
        this.$context = $context;
    }

    /**
     * Does nothing when the install URL is null or when x_2.I returns true for it. Otherwise it
     * starts an ACTION_VIEW intent on the parsed URL.
     */
    @Override
    public final Object invoke() {
        String str = this.$updateInfo.getInstallUrl();
        if (str != null) {
            boolean missing = kotlin.text.x_2.I(str);
            if (!missing) {
                this.$context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
            }
        }
        return O5.F_2.a;
    }
}
