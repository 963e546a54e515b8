/*
 * Searches local media records for actors and directors whose names contain a query, or ranks the
 * people who appear most often across all records, then turns each person into a person card with
 * a TMDB profile image. invoke runs the actor and director DAO queries concurrently and merges
 * them by localPath. It then parses each record's actors and directors JSON into MatchedPerson
 * entries keyed by id and hands them to fetchPeopleAvatars. getPopularPeople reads every record's
 * people JSON, counts appearances per id, keeps the top entries in shuffled order and reuses the
 * same avatar step. Both entry points return an empty list when their outer try catches an
 * exception.
 */
package com.garretec.mobile.domain.discover

import app.discover.DiscoveryUiModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.garretec.tv.data.api.TmdbService
import com.garretec.tv.data.database.dao.MediaDao
import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.tv.util.ApiKeys
import com.garretec.tv.util.LanguageManager
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import timber.log.Timber
import java.util.Random

/**
 * Use case: Search local media library for actors and directors.
 *
 * Queries the media database for people matching the search query,
 * extracts unique person information from actors_json and directors_json,
 * then enriches results with TMDB profile avatars.
 */
class SearchLocalPeopleUseCase(
    private val mediaDao: MediaDao,
    private val tmdbService: TmdbService
) {
    private val gson = Gson()
    /**
     * Seeded from the clock and used only to shuffle the popular-people selection, so the
     * displayed order varies from call to call.
     */
    private val random = Random(System.currentTimeMillis())

    companion object {
        // Applied to each DAO query separately, so up to 200 media rows can be gathered before
        // deduplication.
        private const val QUERY_LIMIT = 100
        private const val DEFAULT_POPULAR_PEOPLE_LIMIT = 48
        // Applied after extraction, so a single search sends at most 20 TMDB person requests.
        private const val MAX_PEOPLE_RESULTS = 20  // Limit total people shown
    }

    /**
     * Execute person search across local media database.
     *
     * @param sourceId Optional source ID to filter by
     * @param query Search query (actor or director name)
     * @return List of matching people as DiscoveryUiModel with profile avatars
     */
    suspend operator fun invoke(
        sourceId: String?,
        query: String
    ): List<DiscoveryUiModel> {
        val startMs = System.currentTimeMillis()
        // The trimmed query goes to both DAO searches and, lowercased, to the name matching. A
        // blank query returns an empty list after logging, without touching the database.
        val normalizedQuery = query.trim()
        
        Timber.tag("Discover.Search").i(
            "🎭 Person search request: sourceId=%s, queryLength=%d",
            sourceId,
            normalizedQuery.length
        )
        
        if (normalizedQuery.isBlank()) return emptyList()

        return try {
            // Step 1: Search for media with matching actors/directors (parallel)
            val (actorResults, directorResults) = coroutineScope {
                // Each query catches its own exception and yields an empty list, so one failing
                // search does not fail the coroutineScope and cancel the other.
                val actorsDeferred = async { 
                    try {
                        // A null sourceId is passed to the DAO as an empty string.
                        mediaDao.searchByActor(normalizedQuery, sourceId.orEmpty(), QUERY_LIMIT) 
                    } catch (e: Exception) {
                        Timber.tag("Discover.Search").e(e, "❌ Actor search failed")
                        emptyList()
                    }
                }
                val directorsDeferred = async { 
                    try {
                        mediaDao.searchByDirector(normalizedQuery, sourceId.orEmpty(), QUERY_LIMIT) 
                    } catch (e: Exception) {
                        Timber.tag("Discover.Search").e(e, "❌ Director search failed")
                        emptyList()
                    }
                }
                Pair(actorsDeferred.await(), directorsDeferred.await())
            }

            // A title that matches both as actor and as director appears once. The copy from the
            // actor results is kept because it comes first.
            val allMedia = (actorResults + directorResults).distinctBy { it.localPath }
            
            Timber.tag("Discover.Search").d(
                "🎭 Media found: actors=%d, directors=%d, total=%d",
                actorResults.size,
                directorResults.size,
                allMedia.size
            )

            // Step 2: Extract unique people from all media entities
            val uniquePeople = extractMatchedPeople(allMedia, normalizedQuery)
            
            Timber.tag("Discover.Search").d(
                "🎭 Unique matched people: %d",
                uniquePeople.size
            )

            // Step 3: Enrich with TMDB avatars in parallel
            val result = fetchPeopleAvatars(uniquePeople)
            
            val costMs = System.currentTimeMillis() - startMs
            Timber.tag("Discover.Search").i(
                "🎭 Avatar enrichment complete: people=%d, costMs=%d",
                result.size,
                costMs
            )
            if (result.isEmpty()) {
                Timber.tag("Discover.Search").w(
                    "📭 Person search empty: sourceId=%s, queryLength=%d",
                    sourceId,
                    normalizedQuery.length
                )
            }
            Timber.tag("Discover.Search").i(
                "✅ Person search completed: resultCount=%d",
                result.size
            )
            result
        } catch (e: Exception) {
            // Reached only by errors not caught in the per-query, parsing or per-person handlers.
            Timber.tag("Discover.Search").e(e, "❌ Person search failed")
            emptyList()
        }
    }

    /**
     * Ranks people by how many actor or director listings mention them across the whole library,
     * keeps the top `limit`, shuffles them and attaches TMDB avatars.
     */
    suspend fun getPopularPeople(limit: Int = DEFAULT_POPULAR_PEOPLE_LIMIT): List<DiscoveryUiModel> {
        val startMs = System.currentTimeMillis()
        Timber.tag("Discover.Search").i("🎭 Loading popular people from DB...")

        return try {
            // Loads the people JSON of every record at once, with no row limit, so memory use
            // grows with library size.
            val peopleRecords = mediaDao.getAllPeopleJson()
            
            if (peopleRecords.isEmpty()) {
                return emptyList()
            }
            
            // 内存中解析和统计演员
            val actorCounts = mutableMapOf<Int, Int>()
            // Actors and directors share one id space here. A person who both directs and acts in
            // a title is counted twice for it, and the last name seen for an id is kept.
            val actorNames = mutableMapOf<Int, String>()
            
            peopleRecords.forEach { record ->
                // 处理演员
                record.actorsJson?.let { json ->
                    try {
                        // A record whose JSON fails to parse is skipped for that field only;
                        // nothing is logged.
                        val actors: List<ActorJson> = gson.fromJson(
                            json,
                            object : TypeToken<List<ActorJson>>() {}.type
                        )
                        actors.forEach { actor ->
                            if (actor.id != null && actor.name != null) {
                                // Every listing adds one. For example, id 7 in the cast of three
                                // titles and directing one more ends with a count of 4.
                                actorCounts[actor.id] = (actorCounts[actor.id] ?: 0) + 1
                                actorNames[actor.id] = actor.name
                            }
                        }
                    } catch (e: Exception) {
                        // 忽略解析错误
                    }
                }
                
                // 处理导演
                record.directorsJson?.let { json ->
                    try {
                        val directors: List<DirectorJson> = gson.fromJson(
                            json,
                            object : TypeToken<List<DirectorJson>>() {}.type
                        )
                        directors.forEach { director ->
                            if (director.id != null && director.name != null) {
                                actorCounts[director.id] = (actorCounts[director.id] ?: 0) + 1
                                actorNames[director.id] = director.name
                            }
                        }
                    } catch (e: Exception) {
                        // 忽略解析错误
                    }
                }
            }
            
            // 按出现次数排序，取前 limit 个
            val topPeopleIds = actorCounts.entries
                .sortedByDescending { it.value }
                .take(limit)
                .toMutableList()
                .also { it.shuffle(random) } // 随机洗牌

            // The map preserves insertion order and the sort is stable, so ties at the cutoff go
            // to the id seen first. For example, counts {1:5, 2:3, 3:3} with limit 2 keep ids 1
            // and 2, and the shuffle then reorders them.
            val uniquePeople = topPeopleIds.map { (id, _) ->
                MatchedPerson(id = id, name = actorNames[id] ?: "Unknown")
            }

            Timber.tag("Discover.Search").d(
                "🎭 Found %d popular people from %d media records",
                uniquePeople.size,
                peopleRecords.size
            )

            // Starts one concurrent TMDB request per selected person, which is 48 by default.
            val result = fetchPeopleAvatars(uniquePeople)
            val costMs = System.currentTimeMillis() - startMs
            Timber.tag("Discover.Search").i(
                "✅ Popular people loaded: count=%d, costMs=%d",
                result.size,
                costMs
            )

            result
        } catch (e: Exception) {
            Timber.tag("Discover.Search").e(e, "❌ Failed to load popular people")
            emptyList()
        }
    }

    /**
     * Extract unique people from media entities.
     * Parses actors_json and directors_json from each media entity.
     * Matches people whose names contain the query.
     */
    private fun extractMatchedPeople(
        mediaList: List<MediaEntity>,
        query: String
    ): List<MatchedPerson> {
        // Keyed by TMDB id so each person is added once, with the first matching name kept.
        // Insertion order is preserved, so the cap at the end keeps the earliest matches in media
        // order.
        val peopleMap = mutableMapOf<Int, MatchedPerson>()
        // Both sides are lowercased, so the match is a case-insensitive substring test. For
        // example, the query "nolan" matches "Christopher Nolan".
        val normalizedQuery = query.lowercase()

        mediaList.forEach { media ->
            // Parse actors_json with fallback
            media.actorsJson?.let { json ->
                try {
                    val actors: List<ActorJson> = gson.fromJson(
                        json,
                        object : TypeToken<List<ActorJson>>() {}.type
                    )
                    actors.forEach { actor ->
                        val actorName = actor.name ?: return@forEach
                        if (actorName.lowercase().contains(normalizedQuery) &&
                            actor.id != null &&
                            peopleMap[actor.id] == null
                        ) {
                            peopleMap[actor.id] = MatchedPerson(id = actor.id, name = actorName)
                        }
                    }
                } catch (e: Exception) {
                    // Fallback: try to extract id and name manually
                    Timber.tag("Discover.Search").w(e, "⚠️ Failed to parse actorsJson")
                    // Runs when the whole array fails to parse as typed objects. It writes into
                    // the same map, so people already matched are not duplicated.
                    extractFromGenericJsonArray(json, normalizedQuery, peopleMap)
                }
            }

            // Parse directors_json with fallback
            media.directorsJson?.let { json ->
                try {
                    val directors: List<DirectorJson> = gson.fromJson(
                        json,
                        object : TypeToken<List<DirectorJson>>() {}.type
                    )
                    directors.forEach { director ->
                        val directorName = director.name ?: return@forEach
                        if (directorName.lowercase().contains(normalizedQuery) &&
                            director.id != null &&
                            peopleMap[director.id] == null
                        ) {
                            peopleMap[director.id] = MatchedPerson(id = director.id, name = directorName)
                        }
                    }
                } catch (e: Exception) {
                    // Fallback: try to extract id and name manually
                    Timber.tag("Discover.Search").w(e, "⚠️ Failed to parse directorsJson")
                    extractFromGenericJsonArray(json, normalizedQuery, peopleMap)
                }
            }
        }

        // The cap is applied only after every media record has been scanned.
        val result = peopleMap.values.take(MAX_PEOPLE_RESULTS).toList()
        if (result.isEmpty()) {
            Timber.tag("Discover.Search").w(
                "📭 Matched people extraction empty: mediaCount=%d, queryLength=%d",
                mediaList.size,
                query.length
            )
        }
        return result
    }

    /**
     * Fallback JSON extractor for malformed actor/director entries.
     * Attempts to extract id and name from generic JSON objects.
     */
    private fun extractFromGenericJsonArray(
        json: String,
        normalizedQuery: String,
        peopleMap: MutableMap<Int, MatchedPerson>
    ) {
        // Try to parse as generic JsonObject list
        val items: List<JsonObject>? = runCatching {
            // If even the generic parse fails, items is null and nothing is added for this JSON.
            gson.fromJson<List<JsonObject>>(json, object : TypeToken<List<JsonObject>>() {}.type)
        }.getOrNull()

        items?.forEach { obj ->
            val id = getIntOrNull(obj, "id")
            val name = getStringOrNull(obj, "name")

            // Unlike the typed path, this path also rejects names that are blank.
            if (id != null && name != null && !name.isBlank()) {
                if (name.lowercase().contains(normalizedQuery) && peopleMap[id] == null) {
                    peopleMap[id] = MatchedPerson(id = id, name = name)
                }
            }
        }
    }

    /**
     * Returns null for a missing key or JSON null. Gson parses a numeric string, so "12" gives 12,
     * while a value such as "abc" makes asInt throw and runCatching turns that into null.
     */
    private fun getIntOrNull(obj: JsonObject, key: String): Int? {
        return runCatching {
            val element = obj.get(key) ?: return null
            if (element.isJsonNull) null else element.asInt
        }.getOrNull()
    }

    /**
     * A number is returned as its text. An object or array makes asString throw, which becomes
     * null.
     */
    private fun getStringOrNull(obj: JsonObject, key: String): String? {
        return runCatching {
            val element = obj.get(key) ?: return null
            if (element.isJsonNull) null else element.asString
        }.getOrNull()
    }

    /**
     * Fetch TMDB profile avatars for all matched people in parallel.
     * Each person falls back to an entry without avatar on failure.
     */
    private suspend fun fetchPeopleAvatars(
        people: List<MatchedPerson>
    ): List<DiscoveryUiModel> {
        // Skips opening a coroutine scope when there is nobody to look up.
        if (people.isEmpty()) return emptyList()

        return coroutineScope {
            // Starts one async per person with no concurrency cap, and all run within this scope.
            val results = people.map { person ->
                async {
                    try {
                        val details = tmdbService.getPersonDetails(
                            personId = person.id,
                            apiKey = ApiKeys.TMDB,
                            language = LanguageManager.tmdbLanguageCode
                        )

                        val profilePath = details.profile_path
                        // The profile path is appended to the w500 image base. A person without a
                        // profile path gets a card with no poster.
                        val posterUrl = if (profilePath != null) {
                            "https://images.example/t/p/w500$profilePath"
                        } else {
                            null
                        }

                        DiscoveryUiModel(
                            itemId = "person://${person.id}",
                            sourceType = "LOCAL",
                            embySourceId = null,
                            title = person.name,
                            posterUrl = posterUrl,
                            year = null,
                            rating = null,
                            isPerson = true,
                            personId = person.id,
                            profilePath = profilePath
                        )
                    } catch (e: Exception) {
                        // The failure is caught inside this person's async, so it does not cancel
                        // the other lookups, and the person still appears without an image.
                        Timber.tag("Discover.Search").w(
                            e, "⚠️ Failed to fetch avatar for person: ${person.name}"
                        )
                        // Return without avatar on failure
                        DiscoveryUiModel(
                            itemId = "person://${person.id}",
                            sourceType = "LOCAL",
                            embySourceId = null,
                            title = person.name,
                            posterUrl = null,
                            year = null,
                            rating = null,
                            isPerson = true,
                            personId = person.id,
                            profilePath = null
                        )
                    }
                }
            }
            // awaitAll returns the results in the same order as the input list.
            results.awaitAll()
        }
    }

    // ── Data classes for JSON parsing ──

    data class ActorJson(
        val id: Int?,
        val name: String?,
        val character: String?,
        val order: Int?
    )

    /**
     * Both fields are nullable, so a missing key in the JSON is left as null and filtered out by
     * the callers.
     */
    data class DirectorJson(
        val id: Int?,
        val name: String?
    )

    /**
     * Non-null id and name for a person accepted by extraction or ranking; the avatar step takes
     * its input in this form.
     */
    data class MatchedPerson(
        val id: Int,
        val name: String
    )
}
