/*
 * Static slot for a shared MiniAppLog instance; it starts null.
 */
package com.ss.android.melrevan.base;

public final class MelreVanHolder {
    public static MiniAppLog instance;
}
