/*
 * Holds two named int identifiers, 2131951616 and 2131951617, the highest values across these four
 * tables.
 */
package app.resources;

public final class MiscRes {
    private MiscRes() { }
    public static int aboutlibraries = 2131951616;
    public static int launch_sound = 2131951617;
}
