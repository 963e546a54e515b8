/*
 * Compose tests for the favourites screen and its signed-out app bar. The first test puts a
 * favourite on the server, pulls it in through the sign-in sync, shows it with its TMDB title,
 * opens it and removes it. Order matters there: the server toggle and the sync run before the view
 * model is built, so the library already holds the entry when the screen first loads.
 */
package com.garretec.mobile.ui.favorites

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.garretec.mobile.data.garretec.FavoriteSyncManager
import com.garretec.mobile.data.garretec.GarretecAuthApi
import com.garretec.mobile.data.garretec.model.FavoriteRequest
import com.garretec.mobile.ui.theme.GarretecTheme
import com.garretec.tv.data.database.restartDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.FreeAccount
import testing.Metadata
import testing.ServerSources

@RunWith(RobolectricTestRunner::class)
class FavoritesScreenTest {
    @get:Rule
    val compose = createComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Runs main-looper tasks on each poll so work posted there advances, and succeeds once any
     * node shows the text; it fails after 30 seconds.
     */
    private fun waitFor(text: String) = compose.waitUntil(30_000) {
        shadowOf(Looper.getMainLooper()).idle()
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun listsTheAccountsFavouritesOpensOneAndRemovesIt() {
        val account = FreeAccount(context)
        val api = account.retrofit.create(GarretecAuthApi::class.java)
        val library = ServerSources(context, restartDatabase(context)).localMedia
        runBlocking {
            // Favourited on another device: the sync on sign-in brings it here without a title or poster.
            api.toggleFavorite(FavoriteRequest(201, "tv", "", added = true))
            FavoriteSyncManager(library, api) { account.auth.isLoggedIn }.syncOnLogin()
        }
        val viewModel = FavoritesViewModel(library, account.auth, api, Metadata.tmdb())
        // Set by the screen's open callback to the tapped item's id and media type, which is how
        // the tap is observed.
        var opened: Pair<Int, String>? = null
        compose.setContent {
            GarretecTheme(darkTheme = true) { FavoritesScreen(viewModel, {}, { id, type -> opened = id to type }) }
        }
        // The title comes from TMDB's details.
        waitFor("The Show")
        compose.onNodeWithText("The Show").performClick()
        assertEquals(201 to "tv", opened)

        viewModel.removeFavorite(201, "tv")
        waitFor("还没有收藏任何内容")
        // The removal must also reach the server, so the test polls the account's server-side
        // favourite list until it is empty.
        compose.waitUntil(30_000) { runBlocking { api.getFavorites().favorites.isEmpty() } }
    }

    @Test
    fun signedOutTheScreenAsksToSignIn() {
        var login = 0
        // The second lambda is the sign-in action; the counter proves that one tap calls it
        // exactly once.
        compose.setContent { GarretecTheme(darkTheme = true) { FavoritesAppBar({}, { login++ }) } }
        compose.onNodeWithText("请先登录").assertExists()
        compose.onNodeWithText("去登录").performClick()
        assertEquals(1, login)
    }
}
