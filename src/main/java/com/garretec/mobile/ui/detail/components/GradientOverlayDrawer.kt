/*
 * Hands a new GradientOverlayDrawBlock to the scope's e and returns that call's result.
 */
package com.garretec.mobile.ui.detail.components

/** Registrerer overlayets tegneblok i drawWithCache-scopet. */
class GradientOverlayDrawer : (s0.g_2) -> Any? {
    override fun invoke(p1: s0.g_2): Any? {
        val cacheScope = p1
        return cacheScope.e(GradientOverlayDrawBlock())
    }
}
