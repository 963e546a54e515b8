/*
 * Wires a local media repository, its MediaScraper and a TraktRepository over one database and one
 * image cache. The scraper and the repository refer to each other, and the lazy reference breaks
 * that cycle. The init block runs before the property initializers below it, so the fanart and
 * trakt hosts point at the stub before any service is built.
 */
package testing

import android.content.Context
import com.garretec.tv.data.api.FanartService
import com.garretec.tv.data.api.TmdbService
import com.garretec.tv.data.api.TraktService
import com.garretec.tv.data.database.AppDatabase
import com.garretec.tv.data.repository.LocalMediaRepositoryImpl
import com.garretec.tv.data.repository.TraktRepository
import com.garretec.tv.data.scraper.FolderLockManager
import com.garretec.tv.data.scraper.MediaScraper
import com.garretec.tv.data.scraper.ai.CustomAIProviderConfig
import com.garretec.tv.data.scraper.ai.CustomAIScraper
import com.garretec.tv.data.scraper.ai.RoutingAIScraper
import com.garretec.tv.util.ImageCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/** The local library as the Koin module builds it, against the stand-ins: the scraper reaches back to it lazily. */
class LocalLibrary(
    context: Context,
    database: AppDatabase,
    tmdb: TmdbService = Metadata.tmdb(),
    traktKeys: () -> List<String> = { emptyList() },
    scope: CoroutineScope = CoroutineScope(Dispatchers.IO),
    ai: RoutingAIScraper = RoutingAIScraper({ false }, CustomAIScraper { CustomAIProviderConfig() }, { null }, { null }),
) {
    init {
        Stubs.use("fanart", "trakt")
    }
    private val imageCache = ImageCache(context)
    // Trakt calls go to the stub's trakt URL. traktKeys defaults to no keys.
    val trakt = TraktRepository(Metadata.service(Stubs.url("trakt"), TraktService::class.java), traktKeys, database.mediaDao())
    // lazy { repository } is read only after construction, once repository, declared below, holds
    // its value. Reading repository directly here would give null.
    val scraper = MediaScraper(
        tmdb, Metadata.service(FanartService.BASE_URL, FanartService::class.java), imageCache, context, ai,
        FolderLockManager(database.episodeLockDao()), scope, lazy { repository }, database.semanticCacheDao(),
    )
    // Declared last so that the scraper, trakt and imageCache it takes already exist.
    val repository: LocalMediaRepositoryImpl = LocalMediaRepositoryImpl(database, scraper, imageCache, trakt)
}
