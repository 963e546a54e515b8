/*
 * Holds two N_2 values, each built around its own OpenLiveStreamSupplier of kind 0, whose invoke
 * returns null.
 */
package app.ui.textcontext;

import b0.N_2;

public final class ContextMenuDefaults {

    @org.jetbrains.annotations.NotNull
    public static final N_2 DefaultPolicy = new N_2<>(new OpenLiveStreamSupplier(0));

    @org.jetbrains.annotations.NotNull
    public static final N_2 FallbackPolicy = new N_2<>(new OpenLiveStreamSupplier(0));
}
