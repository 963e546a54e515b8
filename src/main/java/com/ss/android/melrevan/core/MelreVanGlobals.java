/*
 * Process-wide static slots for a session id, an event callback and a pending result callback. The
 * session id starts empty, and both callbacks start null.
 */
package com.ss.android.melrevan.core;

import com.ss.android.melrevan.api.IMelreVanEventCallback;
import com.ss.android.melrevan.api.IMelreVanResultCallback;

import org.jetbrains.annotations.Nullable;

public final class MelreVanGlobals {
    @Nullable
    public static String sessionId = "";
    @Nullable
    public static IMelreVanEventCallback eventCallback = null;
    @Nullable
    public static IMelreVanResultCallback pendingTask = null;
}
