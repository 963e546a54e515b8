/*
 * Builds plain Retrofit services over a bare OkHttpClient with Gson, plus a TMDB service that
 * first points the tmdb host at the stub and publishes a key.
 */
package testing

import com.garretec.mobile.app.JellyfinApp
import com.garretec.tv.data.api.TmdbService
import com.garretec.tv.util.ProviderKeys
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Retrofit services built as the Koin module builds them, against the stand-ins. */
object Metadata {
    /**
     * The client gets no interceptors of its own, and every call builds a new client.
     */
    fun <T> service(baseUrl: String, type: Class<T>): T = Retrofit.Builder()
        .client(OkHttpClient())
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(type)

    /** TMDB with a runtime key published, as RuntimeKeysRepository does. */
    fun tmdb(): TmdbService {
        Stubs.use("tmdb")
        // Replaces the whole key map with a single tmdb key. FreshProcess empties it again before
        // the next test.
        ProviderKeys.updateKeys(linkedMapOf("tmdb" to listOf("test-key")))
        return service(JellyfinApp.TMDB_BASE_URL, TmdbService::class.java)
    }
}
