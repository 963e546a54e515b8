/*
 * Holds a process-wide weak Context that DeviceInfo2 reads; it stays null until assigned.
 */
package com.ss.android.melrevan.base;

import android.content.Context;

import java.lang.ref.WeakReference;

public final class ContextHolder {
    public static WeakReference<Context> contextRef = null;
}
