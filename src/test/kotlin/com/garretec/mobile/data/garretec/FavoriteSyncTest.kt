/*
 * Checks that signing in through GarretecAuthRepository merges favourites between the local
 * library and the account via FavoriteSyncManager. The account is seeded from a first session with
 * two favourites, then its tokens are cleared so the device acts as a guest; the guest library
 * adds one title, and adds and then removes one of the account's titles. After login the server
 * must hold the account's remaining title plus the guest's addition, and every local row must be
 * SYNCED.
 */
package com.garretec.mobile.data.garretec

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.garretec.mobile.data.garretec.model.FavoriteRequest
import com.garretec.mobile.data.garretec.model.RegisterRequest
import com.garretec.mobile.data.garretec.model.SendCodeRequest
import com.garretec.mobile.di.getGarretecUrlNormalized
import com.garretec.tv.data.database.AppDatabase
import com.garretec.tv.data.database.restartDatabase
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import testing.Stubs
import testing.LocalLibrary

/** After sign-in the guest's favourites and removals go up and the account's favourites from another device come down. */
@RunWith(RobolectricTestRunner::class)
class FavoriteSyncTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Builds the repository over the given database, so the test can pass one that was just
     * restarted.
     */
    private fun library(database: AppDatabase) = LocalLibrary(context, database).repository

    @Test
    fun favouritesSyncAfterSignIn() = runBlocking {
        Stubs.use("garretec")
        val store = TokenStore(context)
        val coordinator = DefaultAuthRefreshCoordinator(store)
        val client = OkHttpClient.Builder().addInterceptor(GarretecAuthInterceptor(store, coordinator)).build()
        val api = Retrofit.Builder().client(client).baseUrl(getGarretecUrlNormalized(context, store))
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create()).build()
            .create(GarretecAuthApi::class.java)
        val email = "fav${System.nanoTime()}@example.org"
        api.sendVerificationCode(SendCodeRequest(email))
        // The code is fetched with a plain client, outside the auth interceptor, from the
        // backend's test outbox.
        val code = OkHttpClient().newCall(Request.Builder().url(Stubs.url("garretec") + "test/outbox/$email").build())
            .execute().use { JSONObject(it.body.string()).getString("code") }
        val registered = api.register(RegisterRequest(email, code, "secret1"))
        // Another device of the account keeps two favourites; then this device is a guest again.
        store.saveAuth(registered.accessToken, registered.refreshToken, registered.user)
        api.toggleFavorite(FavoriteRequest(tmdbId = 603, mediaType = "movie", mediaTitle = "The Matrix", added = true))
        api.toggleFavorite(FavoriteRequest(tmdbId = 155, mediaType = "movie", mediaTitle = "The Dark Knight", added = true))
        // Clearing the tokens means the library changes below are made with no session.
        store.clearAll()

        val library = library(restartDatabase(context))
        library.updateMediaDetails(27205, "movie", "Inception", "")
        // One of them is favourited and removed again here before signing in: the removal goes up.
        library.updateMediaDetails(155, "movie", "The Dark Knight", "")
        library.removeFromFavorites(155, "movie")
        val auth = GarretecAuthRepository(
            api = api, tokenManager = store, refreshCoordinator = coordinator,
            favoriteSyncManager = FavoriteSyncManager(library, api) { store.getAccessToken() != null },
        )
        auth.login(email, "secret1").getOrThrow()

        // 155 was a server favourite but was removed locally before sign-in, so the removal wins
        // and only 603 and 27205 remain.
        assertEquals(setOf(603, 27205), api.getFavorites().favorites.map { it.tmdbId }.toSet())
        // The rows returned here are compared as tmdbId and syncStatus pairs; both remaining
        // titles must be SYNCED.
        val local = library.removeDuplicateMedia()
        assertEquals(setOf(603 to "SYNCED", 27205 to "SYNCED"), local.map { it.tmdbId to it.syncStatus }.toSet())
    }
}
