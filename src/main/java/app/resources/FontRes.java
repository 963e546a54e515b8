/*
 * Holds four named int identifiers on consecutive values, 2131296256 to 2131296259, in a
 * non-instantiable holder class.
 */
package app.resources;

public final class FontRes {
    private FontRes() { }
    public static int inter = 2131296256;
    public static int inter_bold = 2131296257;
    public static int inter_regular = 2131296258;
    public static int inter_semibold = 2131296259;
}
