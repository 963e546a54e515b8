/*
 * Runs one of three actions on an untyped argument, picked by the branch fixed at construction.
 * Each cast throws ClassCastException if the argument has another type.
 */
package com.garretec.mobile.ui.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import com.garretec.mobile.ui.player.engine.EngineFallbackReason
import com.garretec.mobile.ui.player.engine.EngineSwitchBackend
import io.ktor.server.routing.RoutingResolveResult
import io.ktor.server.routing.RoutingResolveTrace
import kotlin.jvm.functions.Function1

class NavigationLambda(val branch: Int) : Function1<Any, Any> {

    override operator fun invoke(p0: Any): Any {
        when (this.branch) {
            0 -> {
                val navArgumentBuilder = p0 as NavArgumentBuilder
                // Branch 0 sets the type of the navigation argument being declared, then returns
                // Unit.
                navArgumentBuilder.type = NavType.j
            }
            1 -> {
                p0 as EngineFallbackReason
                EngineSwitchBackend.Companion
            }
            else -> {
                // Any branch other than 0 or 1 returns the value of RoutingResolveTrace.b instead
                // of Unit.
                return RoutingResolveTrace.b(p0 as RoutingResolveResult.Success)
            }
        }
        return Unit
    }
}
