/*
 * Appends a collection's string form, then one character, to the caller's builder and returns the
 * builder's whole text, earlier content included.
 */
package app.suppliers;

import java.util.Collection;

public final class CollectionAppender {
    /**
     * A null collection is written as "null", since StringBuilder.append(Object) goes through
     * String.valueOf.
     */
    public static String appendCollection(StringBuilder builder, Collection collection, char c) {
        builder.append(collection);
        builder.append(c);
        return builder.toString();
    }
}
