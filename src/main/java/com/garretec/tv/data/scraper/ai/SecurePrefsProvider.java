package com.garretec.tv.data.scraper.ai;

import android.content.Context;

import kotlin.jvm.functions.Function0;

/**
 * Each invoke builds a new key builder and a new custom_ai_secure store. Nothing is cached here.
 */
public final class SecurePrefsProvider implements Function0 {
    public final Context appContext;

    public SecurePrefsProvider(Context context) {
        this.appContext = context;
    }

    @Override
    public final Object invoke() {
        try {
            CustomAiConfigStore.Companion companion = CustomAiConfigStore.Companion;
            Context appContext = this.appContext;
            // The application context is used for both the key and the store, so no Activity
            // context is kept.
            Context applicationContext = appContext.getApplicationContext();
            l2.b_2.a_2 keyBuilder = new l2.b_2.a_2(appContext.getApplicationContext());
            keyBuilder.b();
            return l2.a_2.a(applicationContext, "custom_ai_secure", keyBuilder.a());
        } catch (Throwable thrown) {
            // Failures while building the key or the store, checked ones included, reach the
            // invoke caller unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
