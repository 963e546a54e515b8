/*
 * Records failed routes in insertion order, keeping each route once.
 */
package app.socket;

import java.util.LinkedHashSet;

import org.jetbrains.annotations.NotNull;

public final class FailedRouteSet {
    @NotNull
    public final LinkedHashSet failedRoutes = new LinkedHashSet();
}
