/*
 * Only nests an empty Listener marker interface; it has no fields or methods.
 */
package com.ss.android.melrevan.base.h;

public final class ListenerHolder {
    public interface Listener {
    }
}
