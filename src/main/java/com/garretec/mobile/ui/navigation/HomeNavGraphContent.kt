/*
 * A composable function object that sets up the home NavHost. It holds the nav controller and
 * thirty callbacks, and wires them into a graph builder from MainNavGraph. Each call remembers
 * four fade transitions once, and remembers the builder keyed on every callback, so the graph is
 * rebuilt whenever any one of them changes identity. Callers that pass new lambdas on each
 * recomposition therefore rebuild the graph every time. The arguments reach MainNavGraph by
 * position. Many callbacks share a type, so a misplaced argument compiles yet wires the wrong
 * action.
 */
package com.garretec.mobile.ui.navigation

import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost

/**
 * Composable body for the home navigation host. It holds the controller and thirty callbacks
 * and passes all of them to one MainNavGraph. A new callback has to be added to the constructor,
 * the fields, the change checks and the MainNavGraph call together.
 */
class HomeNavGraphContent(
    val navController: NavHostController,
    val firstAction: () -> Unit,
    val secondAction: () -> Unit,
    val thirdAction: () -> Unit,
    val fourthAction: () -> Unit,
    val fifthAction: () -> Unit,
    val sixthAction: () -> Unit,
    val seventhAction: () -> Unit,
    val eighthAction: () -> Unit,
    val ninthAction: () -> Unit,
    val tenthAction: () -> Unit,
    val eleventhAction: () -> Unit,
    val twelfthAction: () -> Unit,
    val firstValueHandler: (String) -> Unit,
    val secondValueHandler: (String) -> Unit,
    val thirdValueHandler: (String) -> Unit,
    val fourthValueHandler: (String) -> Unit,
    val fifthValueHandler: (String) -> Unit,
    val sixthValueHandler: (String) -> Unit,
    val seventhValueHandler: (String) -> Unit,
    val eighthValueHandler: (String) -> Unit,
    val ninthValueHandler: (String) -> Unit,
    val firstPairHandler: (String, String?) -> Unit,
    val secondPairHandler: (String, String?) -> Unit,
    val thirdPairHandler: (String, String?) -> Unit,
    val fourthPairHandler: (String, String?) -> Unit,
    val fifthPairHandler: (String, String?) -> Unit,
    val sixthPairHandler: (String, String?) -> Unit,
    val seventhPairHandler: (String, String?) -> Unit,
    val quadHandler: @Composable (String, () -> Unit) -> Unit,
    val onViewAllGenres: () -> Unit,
) : @Composable () -> Unit {

    /**
     * Runs in composition each time the slot is invoked; the remembered values belong to that
     * slot.
     */
    @Composable
    override fun invoke() {
        // Each of the four transitions is created once for this slot. The tab switch is a 150 ms
        // fade in both directions.
        val enterTransition = remember { FadeTransitionSpec() }
        // Exit and pop-exit get separate ExitFade instances that behave the same way.
        val exitTransition = remember { ExitFade() }
        // Pop-enter uses NavFadeTransition, while enter uses FadeTransitionSpec.
        val popEnterTransition = remember { NavFadeTransition() }
        val popExitTransition = remember { ExitFade() }
        // Every captured value is a key, so a change of any callback rebuilds the graph.
        val graphBuilder = remember(
            firstPairHandler, secondPairHandler, firstValueHandler, navController, secondValueHandler,
            quadHandler, thirdValueHandler, fourthValueHandler, firstAction, thirdPairHandler,
            fourthPairHandler, fifthPairHandler, fifthValueHandler, sixthValueHandler, sixthPairHandler,
            seventhValueHandler, eighthValueHandler, ninthValueHandler, secondAction, thirdAction,
            seventhPairHandler, fourthAction, fifthAction, sixthAction, seventhAction, eighthAction,
            ninthAction, tenthAction, eleventhAction, twelfthAction, onViewAllGenres,
        ) {
            // The remember block's result is the builder given to NavHost. The arguments follow
            // MainNavGraph's positional order, not the order of the remember keys.
            MainNavGraph(navController, firstAction, secondAction, thirdAction,
                fourthAction, fifthAction, sixthAction, seventhAction, eighthAction, ninthAction, tenthAction,
                eleventhAction, twelfthAction, firstValueHandler, secondValueHandler, thirdValueHandler,
                fourthValueHandler, fifthValueHandler, sixthValueHandler, seventhValueHandler,
                eighthValueHandler, ninthValueHandler, firstPairHandler, secondPairHandler, thirdPairHandler,
                fourthPairHandler, fifthPairHandler, sixthPairHandler, seventhPairHandler, quadHandler, onViewAllGenres)
        }
        // The start route is "home", and the host fills the available space.
        NavHost(
            navController, "home", Modifier.fillMaxSize(),
            enterTransition = enterTransition, exitTransition = exitTransition,
            popEnterTransition = popEnterTransition, popExitTransition = popExitTransition,
            builder = graphBuilder,
        )
    }

    /** The 150 ms fade-out of a tab that is left. */
    private class ExitFade : (androidx.compose.animation.AnimatedContentTransitionScope<*>) -> androidx.compose.animation.ExitTransition {
        /**
         * The fade runs over 150 ms using tween's default easing, and fades to fully transparent.
         */
        override fun invoke(scope: androidx.compose.animation.AnimatedContentTransitionScope<*>) = fadeOut(tween(150))
    }
}
