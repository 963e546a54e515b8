/*
 * Returns a device id that stays the same across launches. It is cached in a static field, read
 * from the dy_pay_device_info preferences, or generated and saved. The prefixed form adds "14_"
 * once and caches it. Without a live Context nothing is read or saved, so a generated id lasts
 * only for the process.
 */
package com.ss.android.melrevan.base;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

import org.jetbrains.annotations.NotNull;

public final class DeviceInfo2 {
    public static String deviceId = "";
    public static String deviceIdPrefixed = "";

    @NotNull
    public static String getDeviceId() {
        SharedPreferences sp = null;
        // Preferences are opened only while the cache is empty, so sp stays null on later calls.
        // The save step below is skipped then too.
        if (deviceId.length() == 0) {
            Context context = null;
            if (ContextHolder.contextRef != null) {
                context = ContextHolder.contextRef.get();
            }
            if (context != null) {
                sp = context.getSharedPreferences("dy_pay_device_info", Context.MODE_PRIVATE);
            }
            String s = sp != null ? sp.getString("device_id", "") : null;
            deviceId = s != null ? s : "";
        }
        if (deviceId.length() == 0) {
            // no stored device id, build one from the current time and a random number
            deviceId = Long.valueOf(System.currentTimeMillis()).toString() + new SecureRandom().nextInt(10000);
            // save
            final SharedPreferences.Editor edit = sp != null ? sp.edit() : null;
            if (edit != null) {
                edit.putString("device_id", deviceId);
            }
            if (edit != null) {
                edit.apply();
            }
        }
        return deviceId;
    }

    @NotNull
    public static String getPrefixedDeviceId() {
        if (deviceIdPrefixed.length() == 0) {
            deviceIdPrefixed = "14_" + getDeviceId();
        }
        return deviceIdPrefixed;
    }
}
