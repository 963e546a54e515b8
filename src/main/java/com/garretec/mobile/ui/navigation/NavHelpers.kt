/*
 * Gathers the shared navigation helpers: route-safe URL encoding, clearing a user's saved payment
 * session, starting the player activity, and the root NavHost. MainNavHost creates the controller
 * and pushes an optional start destination on top of main. It also watches the auth view model, so
 * that each relogin request redirects to login once. The back-stack state, the relogin dialog flag
 * and the pending payment URL are handed to AppNavGraphBuilder, which defines the destinations.
 */
package com.garretec.mobile.ui.navigation

import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.garretec.mobile.ui.auth.AuthViewModel
import com.garretec.mobile.data.garretec.TokenStore
import com.garretec.mobile.ui.player.PlayerIntents
import org.koin.compose.koinInject
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

/** Helper functions cho navigation */
object NavHelpers {
    /**
     * URLEncoder uses form encoding, which turns a space into +, so + is swapped for %20 to get
     * path-style encoding. A literal plus is already %2B, so only spaces change. For example, "a
     * b/c" becomes a%20b%2Fc.
     */
    fun encodeUrlComponent(value: String): String {
        return URLEncoder.encode(value, StandardCharsets.UTF_8.toString())
            .replace("+", "%20")
    }
    
    fun setBooleanState(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }
    
    fun clearPaymentUrl(context: android.content.Context, userId: String) {
        // The three keys removed from garretec_payment_session are all suffixed with the userId.
        // Removing keys that are absent has no effect.
        val prefs = context.getSharedPreferences("garretec_payment_session", android.content.Context.MODE_PRIVATE)
        prefs.edit().apply {
            remove("payment_url_$userId")
            remove("payment_url_user_$userId")
            remove("payment_url_saved_at_$userId")
            // apply updates the in-memory prefs at once and writes to disk in the background, with
            // no success result.
            apply()
        }
    }
    
    fun launchPlayer(context: android.content.Context, params: PlayerNavigationParams) {
        val mediaId = params.mediaId
        // The source type and owner id are resolved from the media id, so the values passed in
        // params may not be the ones used.
        val effectiveSourceType = PlayerNavigationParams.resolveSource(params.mediaId, params.sourceType)
        val effectiveOwnerId = PlayerNavigationParams.resolveOwner(params.mediaId, params.sourceId)
        // Logo bounds, content rating and badge are always null, and version switching is always
        // off.
        val intent = PlayerIntents.createPlayerIntent(
            context = context,
            mediaId = mediaId,
            sourceType = effectiveSourceType,
            resultSourceId = effectiveOwnerId,
            resultMediaTitle = params.mediaTitle,
            resultLogoUrl = params.logoUrl,
            resultLogoBounds = null,
            resultSeriesName = params.seriesName,
            seasonNumber = params.seasonNumber,
            episodeNumber = params.episodeNumber,
            episodeName = params.episodeName,
            thumbnailUrl = params.thumbnailUrl,
            backdropUrl = params.backdropUrl,
            episodeStillUrl = params.episodeStillUrl,
            resultVersionKey = params.versionKey,
            resultMediaSourceId = params.mediaSourceId,
            resultStartPositionMs = params.startPositionMs,
            resultStartFromBeginning = params.startFromBeginning,
            resultCanSwitchVersion = false,
            contentRating = null,
            resultBadgeFileName = null,
        )
        // Starting an activity from a non-activity Context requires NEW_TASK, so this call works
        // with any Context passed in.
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    @Composable
    fun MainNavHost(
        startDestination: String?
    ) {
        val context = LocalContext.current
        val navController = rememberNavController()
        
        // Starts as null until the controller emits its first entry, so currentRoute reads null at
        // first.
        val currentBackStack = navController.currentBackStackEntryFlow
            .collectAsState(initial = null)
        
        val tokenStore = koinInject<TokenStore>()
        // Uses plain remember, so the pending payment URL is lost on a configuration change, while
        // the relogin flags below survive it through rememberSaveable.
        val pendingPaymentUrl = remember { mutableStateOf<String?>(null) }

        val authViewModel = koinInject<AuthViewModel>()
        val needsRelogin = authViewModel.needsRelogin.collectAsState()
        // Keeps the login redirect to once per relogin request while needsRelogin stays true.
        val reloginHandled = rememberSaveable { mutableStateOf(false) }
        val reloginDialogVisible = rememberSaveable { mutableStateOf(false) }

        // Re-runs whenever startDestination changes. The destination is pushed on top of main,
        // which stays the graph start.
        LaunchedEffect(startDestination) {
            if (startDestination != null) {
                navController.navigate(startDestination)
            }
        }

        val reloginRequired = needsRelogin.value
        val currentRoute = currentBackStack.value?.destination?.route

        // Chay lai moi khi co yeu cau dang nhap lai hoac route hien tai doi
        LaunchedEffect(reloginRequired, currentRoute) {
            // Reads the live state values rather than the effect keys. It skips the redirect when
            // the user is already on login and hides the relogin dialog before navigating.
            if (needsRelogin.value && !reloginHandled.value && currentBackStack.value?.destination?.route != "login") {
                reloginHandled.value = true
                reloginDialogVisible.value = false
                navController.navigate("login") {
                    // Without inclusive, main stays under login and everything above it is
                    // dropped.
                    popUpTo("main")
                    launchSingleTop = true
                }
            } else if (!needsRelogin.value) {
                // Cleared once relogin is no longer needed, so a later expiry navigates to login again.
                reloginHandled.value = false
            }
        }

        // Forward navigation fades in and slides in from a quarter width to the right, so on a 400
        // px screen it starts at offset 100. The leaving screen slides left by a quarter. Pop
        // animations are not set, so they default to these enter and exit transitions.
        NavHost(
            navController = navController,
            startDestination = "main",
            enterTransition = {
                fadeIn(animationSpec = tween(250)) + slideInHorizontally(
                    animationSpec = tween(250),
                    initialOffsetX = { it / 4 }
                )
            },
            exitTransition = {
                fadeOut(animationSpec = tween(250)) + slideOutHorizontally(
                    animationSpec = tween(250),
                    targetOffsetX = { -it / 4 }
                )
            },
            builder = AppNavGraphBuilder(
                navController,
                context,
                reloginDialogVisible,
                currentBackStack,
                pendingPaymentUrl,
                tokenStore
            )
        )
    }
}
