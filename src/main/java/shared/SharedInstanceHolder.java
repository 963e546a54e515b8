/*
 * Keeps one SharedInstance, built during class initialization, in a static final field, so every
 * reader gets that same object.
 */
package shared;

import common.SharedInstance;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

public final class SharedInstanceHolder {

    @JvmField
    @NotNull
    public static final SharedInstance instance = new SharedInstance();
}
