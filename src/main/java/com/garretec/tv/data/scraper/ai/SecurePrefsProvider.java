/*
 * Supplies the "custom_ai_secure" SharedPreferences, encrypted with Jetpack Security. Each invoke
 * builds an AES256-GCM MasterKey from the application context and opens the file with AES256-SIV
 * key encryption and AES256-GCM value encryption.
 */
package com.garretec.tv.data.scraper.ai;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import kotlin.jvm.functions.Function0;

public final class SecurePrefsProvider implements Function0<SharedPreferences> {
    /**
     * Only this context's getApplicationContext() is handed to the key and preferences builders.
     */
    public final Context appContext;

    public SecurePrefsProvider(Context context) {
        this.appContext = context;
    }

    @Override
    public final SharedPreferences invoke() {
        // Checked exceptions from key or file creation, such as GeneralSecurityException or
        // IOException, are rethrown unwrapped through sneakyThrow, so invoke declares none.
        try {
            CustomAiConfigStore.Companion companion = CustomAiConfigStore.Companion;
            Context appContext = this.appContext;
            Context applicationContext = appContext.getApplicationContext();
            MasterKey.Builder keyBuilder = new MasterKey.Builder(appContext.getApplicationContext());
            keyBuilder.setKeyScheme(MasterKey.KeyScheme.AES256_GCM);
            // SIV encrypts preference names deterministically, so the same key name always maps to
            // the same stored entry and lookups by name work.
            return EncryptedSharedPreferences.create(applicationContext, "custom_ai_secure", keyBuilder.build(),
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
