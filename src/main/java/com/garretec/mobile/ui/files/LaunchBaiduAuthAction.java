/*
 * Starts the auth activity with a key string and then runs the success callback. Any failure is
 * logged and shown to the user as a short toast.
 */
package com.garretec.mobile.ui.files;

import android.content.Context;
import android.widget.Toast;

import com.garretec.mobile.ui.auth.BaiduAuthActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.resources.StringResources;
import timber.log.Timber;

public final class LaunchBaiduAuthAction implements Function0 {
    public final Context $context;
    public final Function0 $onSuccess;

    public LaunchBaiduAuthAction(Context context, Function0 onSuccess) {
        this.$context = context;
        this.$onSuccess = onSuccess;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        try {
            Context context = this.$context;
            BaiduAuthActivity.Companion.getClass();
            BaiduAuthActivity.Companion.start(context, "YOUR_BAIDU_API_KEY");
            // The success callback runs only if start returns normally. Because it sits inside the
            // try, an exception it throws also ends up in the catch below.
            this.$onSuccess.invoke();
        }
        catch (Exception e) {
            // Every exception gets the same network-error text, whatever its cause.
            Timber.Forest.e(e, "Failed to launch Baidu auth");
            Toast.makeText(this.$context, this.$context.getString(StringResources.baidu_error_network), Toast.LENGTH_SHORT).show();
        }
        return Unit.INSTANCE;
    }
}
