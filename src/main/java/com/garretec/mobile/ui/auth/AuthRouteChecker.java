/*
 * Decides whether a route lies outside the login, register and forgot-password routes, but only
 * when the user is logged in and not loading.
 */
package com.garretec.mobile.ui.auth;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class AuthRouteChecker {

    @NotNull
    private static final Set<String> AuthRoutes = kotlin.collections.SetsKt.setOf(new String[]{"login", "register", "forgot_password"});

    public static final boolean isNonAuthRoute(@NotNull String route, boolean isLoggedIn, boolean isLoading) {
        // Any failed precondition yields false. For example, logged in and not loading with
        // "profile" gives true, while "login" or "" gives false; a null route throws at length().
        if (isLoggedIn && !isLoading && route.length() > 0) {
            return !AuthRoutes.contains(route);
        }
        return false;
    }
}
