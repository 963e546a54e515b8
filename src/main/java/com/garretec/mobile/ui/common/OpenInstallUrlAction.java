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
     * Does nothing when the install URL is null or blank. Otherwise it
     * starts an ACTION_VIEW intent on the parsed URL.
     */
    @Override
    public final Object invoke() {
        String installUrl = this.$updateInfo.getInstallUrl();
        if (installUrl != null) {
            boolean missing = kotlin.text.StringsKt.isBlank(installUrl);
            if (!missing) {
                this.$context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(installUrl)));
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
