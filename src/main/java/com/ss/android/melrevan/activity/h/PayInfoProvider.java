/*
 * Exposes a nullable SdkSettings value through a single getChannel lookup.
 */
package com.ss.android.melrevan.activity.h;

import app.guide2.SdkSettings;

import org.jetbrains.annotations.Nullable;

public interface PayInfoProvider {
    @Nullable
    SdkSettings getChannel();
}
