/*
 * Reads the android_id secure setting through the stored Context's content resolver and turns any
 * thrown error into a null return instead of letting it propagate.
 */
package com.garretec.mobile.di;

import android.content.Context;
import android.provider.Settings;

import kotlin.jvm.functions.Function0;

import org.koin.core.scope.Scope;

// Returns the device's ANDROID_ID, or null if it cannot be read.
public final class AndroidIdProvider implements Function0 {
    @Override public final Object invoke() {
        Object result;
        try { result = Settings.Secure.getString(ctx.getContentResolver(), "android_id"); }
        catch (Throwable throwable) { result = kotlin.ResultKt.createFailure(throwable); }
        // The Result.Failure built from a caught throwable only marks failure here; it is mapped
        // to null so that the method always returns a String or null.
        Object rv = result instanceof kotlin.Result.Failure ? null : result;
        return (String) rv;
    }
    public final Context ctx;
    public AndroidIdProvider(Scope scope, Context ctx) {
        this.ctx = ctx;
    }
}
