/*
 * Sets up the database rows and stored credentials that the app's Emby, Plex and local sources
 * read, plus factories for Emby and Plex clients that share one OkHttpClient. The init block marks
 * the active network as having internet, so code that checks connectivity goes ahead. addEmby
 * signs in against the stub for real, while addPlex saves a fixed token without any call. Each add
 * writes the source row through the repository and its token into NetworkCredentialsRepository
 * under the same id as the row.
 */
package testing

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.settings.AppSettings
import com.garretec.mobile.data.emby.EmbyApiClient
import com.garretec.mobile.data.emby.EmbyAuthResult
import com.garretec.mobile.data.emby.EmbyCredentials
import com.garretec.mobile.data.emby.EmbyUserAgentProvider
import com.garretec.mobile.data.plex.PlexApi
import com.garretec.mobile.data.plex.PlexDeviceInfo
import com.garretec.mobile.data.plex.PlexHeaderInterceptor
import com.garretec.mobile.data.plex.PlexTokenInvalidNotifier
import com.garretec.tv.data.database.AppDatabase
import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.SourceType
import com.garretec.tv.data.repository.MediaSourceRepositoryImpl
import com.garretec.tv.data.repository.NetworkCredentialsRepository
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** An Emby source added as the add-source screen does it: signed in, saved with its token. */
class ServerSources(private val context: Context, val database: AppDatabase) {
    val credentials = NetworkCredentialsRepository(context)
    val sources = MediaSourceRepositoryImpl(database, credentials)
    private val http = OkHttpClient()
    /**
     * Takes the base URL, access token and source id, in that order.
     */
    val embyClients: (String, String, String) -> EmbyApiClient = { url, token, sourceId ->
        EmbyApiClient(url, token, sourceId, http, EmbyUserAgentProvider(AppSettings(context)), context)
    }

    init {
        // !! throws here if no ConnectivityManager is returned.
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // The capabilities are set on the current active network, so a check of activeNetwork's
        // capabilities sees internet.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    fun addEmby(id: String = "emby1"): MediaSourceEntity = runBlocking {
        // The trailing slash is dropped, so the saved baseUrl has none.
        val url = Stubs.url("emby").trimEnd('/')
        // Only Success is expected; any other result throws ClassCastException here.
        val signedIn = EmbyApiClient.authenticate(url, "demo", "demo-pass", context, http) as EmbyAuthResult.Success
        // The credentials column holds the user name and the returned user id as JSON. The token
        // goes to the credentials repository below.
        val source = MediaSourceEntity(
            id = id, name = "Stub", type = SourceType.EMBY, baseUrl = url, normalizedPath = "/",
            credentials = Json.encodeToString(EmbyCredentials.serializer(), EmbyCredentials("demo", signedIn.userId)),
        )
        sources.saveMediaSource(source)
        // Keyed by the same id as the row.
        credentials.saveCredentials(id, "demo", signedIn.accessToken)
        source
    }

    /** A Plex source as the Plex sign-in saves it: the server's URL, its token as the password. */
    fun addPlex(id: String = "plex1"): MediaSourceEntity = runBlocking {
        // credentials is null: the row holds only the server URL.
        val source = MediaSourceEntity(id = id, name = "Plex", type = SourceType.PLEX, baseUrl = Stubs.url("plex").trimEnd('/'), normalizedPath = "/", credentials = null)
        sources.saveMediaSource(source)
        // The token is saved as the password, under the user name plex.
        credentials.saveCredentials(id, "plex", "plex-stub-token")
        source
    }

    /** PlexApi over the plexOkHttpClient, whose interceptor adds the source's token. */
    val plexClients: (String, String) -> PlexApi = { url, sourceId ->
        PlexApi(url, sourceId, http.newBuilder().addInterceptor(
            PlexHeaderInterceptor(PlexDeviceInfo(clientIdentifier = "test-client"), sources, credentials, PlexTokenInvalidNotifier()),
        ).build())
    }

    /**
     * Always saves the source id local, then inserts the given media in one insertAll.
     */
    fun addLocal(vararg media: MediaEntity) = runBlocking {
        sources.saveMediaSource(MediaSourceEntity(id = "local", name = "Device", type = SourceType.LOCAL, baseUrl = "", normalizedPath = "/", credentials = null))
        database.mediaDao().insertAll(media.toList())
    }

    /** The local library as the Koin module builds it: the scraper reaches back to it lazily. */
    val localMedia by lazy { LocalLibrary(context, database).repository }
}
