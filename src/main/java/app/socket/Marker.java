/*
 * Abstract marker type whose shared DEFAULT instance is an anonymous subclass.
 */
package app.socket;

import org.jetbrains.annotations.NotNull;

public abstract class Marker {
    @NotNull
    public static final Marker DEFAULT = new Marker() {
    };
}
