package com.garretec.mobile.ui.navigation

import io.ktor.server.application.RouteScopedPluginBuilder
import io.ktor.server.plugins.contentnegotiation.ContentNegotiationKt
import kotlin.jvm.functions.Function1

/**
 * Shared lambda: an empty media id callback, or the content negotiation plugin setup.
 */
class MediaIdOrNegotiationLambda(
    val kind: Int,
) : Function1<Any?, Any?> {
    /**
     * kind 0 takes a String and returns Unit; any other kind needs a RouteScopedPluginBuilder and
     * returns the call's result.
     */
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            0 -> {
                p1 as String
                Unit
            }

            else -> ContentNegotiationKt.a(p1 as RouteScopedPluginBuilder<*>)
        }
}
